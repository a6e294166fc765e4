/*
 * A QMUI dialog action that just dismisses its dialog, kept as one shared stateless instance.
 */
package com.bg.table.excel.loginAndVip.ui;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

final class DismissClickListener implements QMUIDialogAction.ActionListener {

   /**
    * Reused as the cancel action of the account deletion dialog.
    */
   public static final DismissClickListener INSTANCE;

   @Override
   public final void onClick(QMUIDialog dialog, int it) {
      dialog.dismiss();
   }

   static {
      DismissClickListener instance = new DismissClickListener();
      INSTANCE = instance;
   }
}
