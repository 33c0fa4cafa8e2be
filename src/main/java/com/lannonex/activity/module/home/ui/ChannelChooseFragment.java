/*
 * Bottom-sheet dialog that hosts a ChannelManagerView for subscribing to, unsubscribing from and
 * reordering channels, which are Plate objects. The view calls back through ChannelActionListener:
 * it reads the subscribed and unsubscribed plates filtered from AppUtils.PlateApi, reports single
 * changes and saved orders, and asks the dialog to hide. The host must call setDataChangeListener
 * and setDimView before the sheet closes, because the close paths use both directly. Closing
 * through hideChannelDialog and closing any other way share their cleanup through the dismissing
 * and subscribeEnabled flags.
 */
package com.lannonex.activity.module.home.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.lannonex.activity.R;
import com.lannonex.activity.bean.plate.Plate;
import com.lannonex.activity.utils.AppUtils;
import com.lannonex.activity.utils.ListUtils;
import com.lannonex.activity.widget.channel.ChannelAdapter;
import com.lannonex.activity.widget.channel.ChannelManagerView;
import com.lannonex.activity.widget.channel.helper.ChannelDataHelepr;

import java.util.ArrayList;
import java.util.List;

public class ChannelChooseFragment extends BottomSheetDialogFragment implements ChannelAdapter.ChannelActionListener {


    ChannelManagerView channelManagerView;

    private ChannelDataHelepr.ChannelChangeListener dataChangeListener;
    private BottomSheetBehavior<View> bottomSheetBehavior;

    private View contentView;

    private boolean subscribeEnabled;

    private View dimView;

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // The behavior is taken from the parent of the content view, which exists only after
        // setContentView, so this order must stay.
        final BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(bundle);
        contentView = View.inflate(getContext(), R.layout.pop_subscribe_v2, null);
        channelManagerView = (ChannelManagerView) contentView.findViewById(R.id.cmv);
        channelManagerView.setDataChangeListenter(this);
        bottomSheetDialog.setContentView(contentView);
        bottomSheetBehavior = BottomSheetBehavior.from((View) contentView.getParent());
        // A peek height of 0 means a collapsed sheet shows nothing. The callback therefore treats
        // both collapsed and hidden as closing: it shows the dim view and dismisses.
        bottomSheetBehavior.setPeekHeight(0);
        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dimView.setVisibility(View.VISIBLE);
                    ChannelChooseFragment.this.dismiss();
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    dimView.setVisibility(View.VISIBLE);
                    ChannelChooseFragment.this.dismiss();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });
        ((View) contentView.getParent()).setBackgroundColor(Color.TRANSPARENT);
        return bottomSheetDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Expanded on every start, because the 0 peek height would otherwise leave the sheet
        // invisible.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void saveChannelOrder(boolean isNeedToSave, List<Plate> subscribList, List<Plate> unScribList) {
        // Remembered even when nothing is saved. It decides whether onDestroyView resets the channels.
        subscribeEnabled = isNeedToSave;
        if (!isNeedToSave) {
            return;
        }
        //已订阅，订阅状态1
        List<Plate> subscribeChannels = new ArrayList<>();
        // Subscribed plates get status 1 and unsubscribed plates status 0, and all go into one
        // list. The saved order is therefore the subscribed plates in their given order, then the
        // unsubscribed ones. Null entries are skipped.
        for (Plate plate : subscribList) {
            if (plate != null) {
                Log.v("setIsSubscible1", plate.getIsSubscible() + "");
                plate.setIsSubscible(1);
                plate.setPlateDesc(plate.getPlateDesc());
                plate.setPlateName(plate.getPlateName());
                plate.setPlateId(plate.getPlateId());
                plate.setFixed(plate.getFixed());
                plate.setPlateImage(plate.getPlateImage());
                plate.setPlateSource(plate.getPlateSource());
                subscribeChannels.add(plate);
            }
        }

        //未订阅，订阅状态0
        for (Plate plate : unScribList) {
            if (plate != null) {
                Log.v("setIsSubscible2", plate.getIsSubscible() + "");
                plate.setIsSubscible(0);
                plate.setPlateDesc(plate.getPlateDesc());
                plate.setPlateName(plate.getPlateName());
                plate.setPlateId(plate.getPlateId());
                plate.setFixed(plate.getFixed());
                plate.setPlateImage(plate.getPlateImage());
                plate.setPlateSource(plate.getPlateSource());
                subscribeChannels.add(plate);
            }
        }


        // This combined list is passed to PlateApi as the new order.
        AppUtils.PlateApi.saveOrder(subscribeChannels);
    }

    public void setDataChangeListener(ChannelDataHelepr.ChannelChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    @Override
    public void hideChannelDialog(boolean needEventRefreshTab) {
        // Set first so onDestroyView skips its own refresh and reset, which this method already did
        // when needed. onDestroyView clears it again.
        dismissing = true;
        // When asked, the view is refreshed and the listener is told to reset. Either way the
        // sheet is then hidden, and the hidden branch of the state callback dismisses the dialog.
        if (needEventRefreshTab) {
            if (channelManagerView != null) {
                channelManagerView.refresh();
            }
            dataChangeListener.onChannelsReset();
        }
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    public List<Plate> getSubscribedPlates() {
        return filterPlates(true);
    }

    @Override
    public List<Plate> getUnsubscribedPlates() {
        return filterPlates(false);
    }

    @Override
    public void onChannelChanged(View view, boolean add, int position) {
        // A position of -1 is not passed on to the listener.
        if (position != -1) {
            dataChangeListener.onChannelChanged(add, position);
        }
    }

    private List<Plate> filterPlates(boolean subscribed) {
        // blockingFirst waits on the calling thread until PlateApi emits its first list. Plates
        // whose status is neither 0 nor 1 appear in neither filtered list.
        List<Plate> plates = AppUtils.PlateApi.getPlates().blockingFirst();
        List<Plate> newPlates = new ArrayList<>();
        if (ListUtils.isNotEmpty(plates)) {
            for (Plate myPlateTemp : plates) {
                if (subscribed) {
                    if (myPlateTemp.getIsSubscible().intValue() == 1) {
                        newPlates.add(myPlateTemp);
                    }
                } else {
                    if (myPlateTemp.getIsSubscible().intValue() == 0) {
                        newPlates.add(myPlateTemp);
                    }
                }
            }
        }
        return newPlates;
    }

    public void setDimView(View dimView) {
        this.dimView = dimView;
    }

    private boolean dismissing = false;

    @Override
    public void onDestroyView() {
        // Covers closes that did not go through hideChannelDialog, such as a swipe or back press.
        // The view is refreshed and the dim view restored, and the reset is sent only if the last
        // saveChannelOrder call asked to save.
        if (!dismissing) {
            if (channelManagerView != null) {
                channelManagerView.refresh();
            }
            dimView.setVisibility(View.VISIBLE);
            if (subscribeEnabled) {
                dataChangeListener.onChannelsReset();
            }
        }
        dismissing = false;
        super.onDestroyView();
        ((ViewGroup) contentView.getParent()).removeView(contentView);
    }
}
