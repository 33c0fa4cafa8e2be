package com.lannonex.fragments;

  /**
   * Posted for delayed execution; calls the list view's onRefreshComplete() when run.
   */
  class DelayedRefreshRunnable implements Runnable {
      final AbstractMainFragement fragment;

      DelayedRefreshRunnable(AbstractMainFragement abstractMainFragement) {
          fragment = abstractMainFragement;
      }

      @Override
      public void run() {
          fragment.listView.onRefreshComplete();
      }
  }
