/*
 * Dialog button callback that dismisses the dialog and then runs the onDenied action of the
 * request held by the given PermissionHolder.
 */
package com.lannonex.activity.utils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class PermissionUtils$1$2 implements MaterialDialog.SingleButtonCallback  {
    final PermissionHolder holder;

    PermissionUtils$1$2(PermissionHolder permissionHolder) {
      holder = permissionHolder;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
      dialog.dismiss();
      holder.request.onDenied.run();
    }
  }
