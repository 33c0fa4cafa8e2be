/*
 * Shows and edits the logged-in user's profile: avatar, gender, birthday and introduction.
 * loadUserInfo fills the screen from the session's stored UserInfo and keeps its User in user. The
 * gender rows, the date picker and the introduction event each send all three fields through
 * updateUserInfo. On success that refreshes the session from the server and reloads the screen,
 * and on failure it reloads the stored data, so unsaved choices disappear. The activity registers
 * with EventBus in initUi and unregisters in onDestroy, and in between it receives the HashMap and
 * Media events handled by update and updateHead.
 */
package com.lannonex.activity.module.user;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bruce.pickerview.popwindow.DatePickerPopWin;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseActivity;
import com.lannonex.activity.base.BaseSubscriber;
import com.lannonex.activity.bean.BaseOldApiResult;
import com.lannonex.activity.bean.UploadFileBean;
import com.lannonex.activity.bean.User;
import com.lannonex.activity.bean.UserInfo;
import com.lannonex.activity.common.help.EventEnum;
import com.lannonex.activity.common.help.EventMessage;
import com.lannonex.activity.utils.BarUtils;
import com.cyralin.imageloader.ImageLoader2;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.AvatarUploader;
import com.lannonex.activity.utils.ThemeUtils;
import com.lannonex.activity.utils.TimeFormatter;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.utils.medialoader.Media;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.HttpCallbacks;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoActivity extends BaseActivity {

    @Bind(R.id.rl_head_portrait)
    RelativeLayout rl_head_portrait;
    @Bind(R.id.rl_introduce)
    RelativeLayout rl_introduce;
    @Bind(R.id.iv_user_avatar)
    RoundedImageView iv_user_avatar;
    @Bind(R.id.rl_birthday)
    RelativeLayout rl_birthday;
    @Bind(R.id.tv_birthday)
    TextView tv_birthday;
    @Bind(R.id.tv_introduce)
    TextView tv_introduce;
    @Bind(R.id.ll_male)
    LinearLayout ll_male;
    @Bind(R.id.iv_male)
    ImageView iv_male;
    @Bind(R.id.tv_male)
    TextView tv_male;
    @Bind(R.id.ll_femal)
    LinearLayout ll_femal;
    @Bind(R.id.iv_femal)
    ImageView iv_femal;
    @Bind(R.id.tv_femal)
    TextView tv_femal;
    @Bind(R.id.ll_secret)
    LinearLayout ll_secret;
    @Bind(R.id.iv_secret)
    ImageView iv_secret;
    @Bind(R.id.tv_secret)
    TextView tv_secret;
    // 0 = female, 1 = male, 2 = undisclosed
    int gender;
    /**
     * Set by loadUserInfo from the first non-empty result and null until then. Every path that
     * sends a change checks it first.
     */
    User user;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void initStatusBar() {
        BarUtils.setImmersiveStatusBar(this, 0, findViewById(R.id.app_bar_layout));
    }

    @Override
    public void initUi() {
        // Registering before loadUserInfo lets update and updateHead receive events as soon as the
        // screen is built. The matching unregister in onDestroy stops the bus from delivering to a
        // finished activity.
        EventBus.getDefault().register(this);
        setToolbarTitle("个人资料");
        setBackIcon();
        loadUserInfo();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads from the session, not the network, so it shows whatever refreshUserInfo last saved. It
     * is also the rollback path after a failed update.
     */
    public void loadUserInfo() {
        addDisposable(UserSession.getUserInfoObservable()
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new BaseSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleUserInfo((UserInfo) o);
                    }

                    public void handleUserInfo(UserInfo userInfo) {
                        // An empty result leaves user unchanged and the screen untouched, so
                        // before any data has loaded every save action stays inactive.
                        if (!userInfo.isEmpty()) {
                            user = userInfo.getUser();
                            ImageLoader2.loadAvatar(UserInfoActivity.this, user.getUid(), iv_user_avatar);
                            // Any sex other than 0 or 1 falls through to the undisclosed choice.
                            // For example, a stored 2 and an unexpected 5 both highlight the
                            // secret row and set gender to 2.
                            if (userInfo.getUser().getSex() == 0) {
                                selectFemale();
                            } else if (userInfo.getUser().getSex() == 1) {
                                selectMale();
                            } else {
                                selectSecret();
                            }
                            // The birthday value is handed to TimeFormatter as a timestamp, and a
                            // null value shows an empty field.
                            tv_birthday.setText(userInfo.getUser().getBirthYear() != null ? TimeFormatter.format(userInfo.getUser().getBirthYear()) : "");
                            // An empty sign does not overwrite the label, so the label keeps its
                            // earlier text.
                            if (!TextUtils.isEmpty(userInfo.getUser().getSign())) {
                                tv_introduce.setText(userInfo.getUser().getSign());
                            }
                        }
                    }

                }));
    }

    /**
     * The icons and gender change before the request is sent. If the request fails, the stored
     * profile is reloaded and the highlight moves back.
     */
    @OnClick(R.id.ll_male)
    void ll_male() {
        selectMale();
        saveProfile();
    }

    @OnClick(R.id.ll_femal)
    void ll_femal() {
        selectFemale();
        saveProfile();
    }

    @OnClick(R.id.ll_secret)
    void ll_secret() {
        selectSecret();
        saveProfile();
    }

    /**
     * Sends the new gender together with the stored sign and birthday, because the update call
     * always takes all three. With no loaded user nothing is sent, although the highlight has
     * already moved.
     */
    private void saveProfile() {
        if (user != null) {
            updateUserInfo(user.getSign(), user.getBirthYear() != null ? TimeFormatter.format(user.getBirthYear()) : "", String.valueOf(gender));
        }
    }

    @OnClick(R.id.rl_introduce)
    void rl_introduce() {
        // Passes the label's trimmed text under the key introduce as the starting value for
        // IntroduceActivity.
        startActivity(new Intent(this, IntroduceActivity.class).putExtra("introduce", tv_introduce.getText().toString().trim()));
    }

    @OnClick(R.id.rl_head_portrait)
    void rl_head_portrait() {
        // This only starts the picker. The upload happens in updateHead when a Media event is
        // posted.
        UserProfileNavigator.pickAvatar(this);
    }

    @OnClick(R.id.rl_birthday)
    void fl_birthday() {
        if (user != null) {
            // A null or zero birthday falls back to the current time, so the picker opens on today
            // and not on a zero timestamp.
            long t = user.getBirthYear() != null && user.getBirthYear() != 0 ? user.getBirthYear() : System.currentTimeMillis();
            new DatePickerPopWin.Builder(this, new DatePickerPopWin.OnDatePickedListener() {
                @Override
                public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                    tv_birthday.setText(dateDesc);
                    // The picked dateDesc becomes the birthday, and it is sent with the sex stored
                    // in user, not with the gender field.
                    updateUserInfo(user.getSign(), dateDesc, String.valueOf(user.getSex()));
                }
            })
                    .textConfirm("完成")
                    .textCancel("取消")
                    .btnTextSize(16)
                    .viewTextSize(16)
                    .colorCancel(Color.parseColor("#999999"))
                    .colorConfirm(Color.parseColor("#009900"))
                    .minYear(1890)
                    .maxYear(2018)
                    .showDayMonthYear(false)
                    .dateChose(TimeFormatter.format(t))
                    .build()
                    .showPopWin(this);
        }
    }

    @OnClick(R.id.tv_introduce)
    void tv_introduce() {
        startActivity(new Intent(this, IntroduceActivity.class).putExtra("introduce", tv_introduce.getText().toString().trim()));
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    /**
     * All three fields go in every request, so callers pass the current values of the fields they
     * do not change.
     */
    public void updateUserInfo(String sign, String birthday, String sex) {
        addDisposable(ApiClient.getInstance()
                .updateUserInfo(sign, birthday, sex)
                .compose(new ResultTransformer<BaseOldApiResult>())
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new HttpCallbacks.ProgressObserver(this) {
                    @Override
                    public void onNext(Object o) {
                        handleUpdateResult((BaseOldApiResult) o);
                    }

                    // The order matters: the change event goes out first, then refreshUserInfo
                    // pulls the server copy into the session and reloads this screen from it.
                    public void handleUpdateResult(BaseOldApiResult response) {
                        ToastUtils.show("修改成功！");
                        postUserInfoChanged();
                        refreshUserInfo();
                    }

                    // Reloading from the session on failure undoes values that were shown before
                    // the request, such as a new gender highlight or picked birthday text.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.show("请求失败");
                        loadUserInfo();
                    }
                }));
    }

    /**
     * Tells other EventBus subscribers that the profile changed. Only the type of the obtained
     * message is set.
     */
    private void postUserInfoChanged() {
        EventMessage msg = EventMessage.obtain();
        msg.type = EventEnum.CHANGE_USRINFO;
        EventBus.getDefault().post(msg);
    }

    public void refreshUserInfo() {
        // If no one is logged in, nothing is fetched and the screen keeps its current values.
        if (UserSession.isLogin()) {
            addDisposable(ApiClient.getInstance()
                    .getUserInfo()
                    .compose(new ResultTransformer<UserInfo>())
                    .doOnNext(new Consumer<UserInfo>() {
                        @Override
                        public void accept(UserInfo o) throws Exception {
                            // Saving in doOnNext runs before the subscriber's onNext, so the
                            // loadUserInfo call below reads the new copy from the session.
                            UserSession.saveUserInfo(o);
                        }
                    })
                    .compose(RxSchedulers.ioToMain())
                    .subscribeWith(new HttpCallbacks.BaseObserver() {
                        @Override
                        public void onNext(Object o) {
                            handleUserInfo((UserInfo) o);
                        }

                        public void handleUserInfo(UserInfo response) {
                            loadUserInfo();
                        }
                    }));
        }
    }

    /**
     * Runs on the main thread. The map's UpdateIntroduce entry becomes the new sign, so a map
     * without that key sends a null sign. Birthday and sex are taken from user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(HashMap<String, String> data) {
        if (data != null && user != null) {
            updateUserInfo(data.get("UpdateIntroduce"), user.getBirthYear() != null ? TimeFormatter.format(user.getBirthYear()) : ""
                    , String.valueOf(user.getSex()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateHead(Media event) {
        if (user == null) return;
        addDisposable(AvatarUploader.uploadAvatar(user.getUid(), user.getUserName(), event)
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new HttpCallbacks.ProgressObserver(UserInfoActivity.this) {
                    @Override
                    public void onNext(Object o) {
                        handleUploadResult((UploadFileBean) o);
                    }

                    public void handleUploadResult(UploadFileBean response) {
                        ToastUtils.show("修改成功！");
                        // A new random string is stored as the avatar version after each
                        // successful upload, so the stored value changes before the avatar is
                        // reloaded by uid.
                        UserSession.setAvatarVersion(Math.random() + "");
                        postUserInfoChanged();
                        ImageLoader2.loadAvatar(UserInfoActivity.this, user.getUid(), iv_user_avatar);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.show("请求失败");
                    }
                }));
    }

    /**
     * The three select methods only restyle the rows and set gender; they send nothing, so callers
     * decide whether to save. Afterwards exactly one row has the active icon and the title color,
     * and the other two use normal icons and the hint color.
     */
    private void selectMale() {
        iv_male.setImageResource(R.drawable.male_active);
        iv_femal.setImageResource(R.drawable.femal_normal);
        iv_secret.setImageResource(R.drawable.secret_normal);
        tv_male.setTextColor(ThemeUtils.getColor(this, R.attr.text_title));
        tv_femal.setTextColor(ThemeUtils.getColor(this, R.attr.text_hint));
        tv_secret.setTextColor(ThemeUtils.getColor(this, R.attr.text_hint));
        gender = 1;
    }

    private void selectFemale() {
        iv_femal.setImageResource(R.drawable.femal_active);
        iv_male.setImageResource(R.drawable.male_normal);
        iv_secret.setImageResource(R.drawable.secret_normal);
        tv_male.setTextColor(ThemeUtils.getColor(this, R.attr.text_hint));
        tv_femal.setTextColor(ThemeUtils.getColor(this, R.attr.text_title));
        tv_secret.setTextColor(ThemeUtils.getColor(this, R.attr.text_hint));
        gender = 0;
    }

    private void selectSecret() {
        iv_secret.setImageResource(R.drawable.secret_active);
        iv_femal.setImageResource(R.drawable.femal_normal);
        iv_male.setImageResource(R.drawable.male_normal);
        tv_male.setTextColor(ThemeUtils.getColor(this, R.attr.text_hint));
        tv_femal.setTextColor(ThemeUtils.getColor(this, R.attr.text_hint));
        tv_secret.setTextColor(ThemeUtils.getColor(this, R.attr.text_title));
        gender = 2;
    }
}
