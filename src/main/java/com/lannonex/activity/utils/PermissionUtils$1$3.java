/*
 * Dialog button callback that dismisses the dialog and opens the system app-details settings
 * screen for the package of the request's context. FLAG_ACTIVITY_NEW_TASK lets startActivity work
 * from a non-Activity context. Any exception from building or starting the intent is printed and
 * otherwise ignored.
 */
package com.lannonex.activity.utils;

import android.content.Intent;
import android.net.Uri;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class PermissionUtils$1$3 implements MaterialDialog.SingleButtonCallback {
      final PermissionHolder holder;

      PermissionUtils$1$3(PermissionHolder permissionHolder) {
        holder = permissionHolder;
      }

      @Override
      public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        try {
          Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + holder.request.context.getPackageName()));
          intent.addCategory("android.intent.category.DEFAULT");
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          holder.request.context.startActivity(intent);
        } catch (Exception e) {
          e.printStackTrace();
        }

      }
    }
