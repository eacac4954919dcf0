/*
 * Keeps the WmsViewer.SlowDialog given at construction and closes that dialog. One instance can be
 * registered on several components of the same dialog.
 */
package com.dorvevex.viewers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Simple listener to close the dialog on any action event.
 */
class CloseDialogListener implements ActionListener {
    private final WmsViewer.SlowDialog dialog;

    CloseDialogListener(WmsViewer.SlowDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.close();
    }
}
