package com.bg.table.excel.loginAndVip.ui;

import com.qmuiteam.qmui.widget.dialog.b;
import com.qmuiteam.qmui.widget.dialog.c;

final class DismissClickListener implements c.b {

   public static final DismissClickListener INSTANCE;

   @Override
   public final void a(b dialog, int it) {
      dialog.dismiss();
   }

   static {
      DismissClickListener instance = new DismissClickListener();
      INSTANCE = instance;
   }
}
