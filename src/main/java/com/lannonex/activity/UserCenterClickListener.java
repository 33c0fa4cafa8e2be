/*
 * Routes clicks on UserCenterActivity's profile screen to the activity by view id. The routes
 * cover saving, the birthday and sex wheels, location and settings screens, taking or picking a
 * photo, and the punch-day purchase. Confirming a wheel writes the chosen value into the
 * activity's fields and labels, which SaveProfileHandler copies into the user model after a
 * successful save.
 */
package com.lannonex.activity;

import android.content.Intent;
import android.view.View;

import com.lannonex.util.BackAction;

class UserCenterClickListener implements View.OnClickListener
{

	final  UserCenterActivity  activity;

	UserCenterClickListener( UserCenterActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onClick( View v )
	{
		Intent intent;
		switch ( v.getId() )
		{
			case R.id.btn_usercenter_save:
				activity.checkAndSave();
				break;
			case R.id.lay_usercenter_birthday_value:
			case R.id.lay_usercenter_sex_value:
				activity.showWheel( v.getId() );
				break;
			case R.id.tv_wheel_cancel:
				activity.toggleWheel( false );
				break;
			case R.id.tv_wheel_ok:
				// wheelIsBirthday records which picker showWheel opened, so OK writes either the
				// date or the sex.
				if ( activity.wheelIsBirthday )
				{
					String month = String.valueOf( activity.monthWheel.getCurrentItem() + 1 );
					String _day = String.valueOf( activity.dayWheel.getCurrentItem() + 1 );
					// Wheel indexes start at zero, so month index 2 gives month 3, padded to 03
					// for the yyyy-MM-dd form.
					if ( month.length() == 1 )
					{
						month = "0" + month;
					}
					if ( _day.length() == 1 )
					{
						_day = "0" + _day;
					}
					// The year wheel counts down from maxYear. With maxYear 2000 and index 10 the
					// year is 1990, giving for example 1990-03-07.
					activity.birthday = activity.maxYear - activity.yearWheel.getCurrentItem() + "-" + month + "-" + _day;
					activity.birthdayView.setText( activity.birthday );
				}
				else
				{
					// sex is kept on the activity because SaveProfileHandler stores it after
					// a successful save.
					activity.sex = activity.valueWheel.getCurrentItem();
					// The wheel index is used directly as the index into sexNames.
					activity.sexView.setText( activity.sexNames[activity.sex] );
				}
				activity.toggleWheel( false );
				break;
			case R.id.lay_usercenter_add_value:
				intent = new Intent( activity.context, MyLoactionActivity.class );
				activity.startActivityForResult( intent, 1026 );
				break;
			case R.id.iv_photo_camera:
				activity.takePhoto();
				// The popup is hidden after the photo action has been started.
				hidePopup();
				break;
			case R.id.iv_photo_pic:
				activity.pickPhoto();
				hidePopup();
				break;
			case R.id.lay_usercenter_my_setting:
				intent = new Intent( activity.context, SettingActivity.class );
				intent.putExtra( "isMySetting", true );
				activity.startActivityForResult( intent, 1107 );
				break;
			case R.id.iv_usercenter_portrait:
			case R.id.tv_usercenter_changeimg:
				activity.showPhotoMenu();
				break;
			case R.id.btn_cancel:
				hidePopup();
				break;
			case R.id.tv_usercenter_ransom:
				activity.openRansom();
				break;
			case R.id.btn_buy_cancle:
				new BackAction().perform();
				break;
			case R.id.btn_buy_ok:
				// The purchase popup is closed before buyPunchDays runs, and PunchBuyHandler
				// handles the reply.
				if ( activity.buyPopup != null && activity.buyPopup.isShowing() ){
					activity.buyPopup.dismiss();
				}
				activity.buyPunchDays();
				break;
		}
	}

	/**
	 * Dismisses the photo popup only while it is showing, and photoPopup must already exist.
	 */
	private void hidePopup()
	{
		if ( activity.photoPopup.isShowing() )
		{
			activity.photoPopup.dismiss();
		}
	}
}
