/*
 * Shows a modal loading dialog that neither the back key nor an outside touch can dismiss. The
 * caller gets the shown dialog back and must dismiss it itself.
 */
package org.bravilor.tipocambio.utils

import android.content.Context
import org.wmtechnology.wmsweetalert.WMSweetAlertDialog

class ProgressBarUtil {
    private val LOG: String = ProgressBarUtil::class.java.name

    fun showLoadingDialog(context: Context): WMSweetAlertDialog {
        val progressBar = WMSweetAlertDialog(context, WMSweetAlertDialog.PROGRESS_TYPE)
        progressBar.titleText = "Loading..."
        progressBar.setCancelable(false)
        progressBar.setCanceledOnTouchOutside(false)
        progressBar.show()
        return progressBar
    }
}
