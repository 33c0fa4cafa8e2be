/*
 * Dialog button handler that asks the message list fragment to delete the notice at the position
 * captured when the dialog was built.
 */
package com.lannonex.fragments;

import android.content.DialogInterface;

  class DeleteConfirmListener implements DialogInterface.OnClickListener {
      final MessageListFragement fragment;
      private final int position;

      DeleteConfirmListener(MessageListFragement msgListFrag, int pos) {
          this.fragment = msgListFrag;
          this.position = pos;
      }

      @Override
      public void onClick(DialogInterface dialog, int which) {
          // The button argument is ignored, so any dialog button wired to this listener starts the
          // deletion.
          fragment.deleteNotices(position);
      }
  }
