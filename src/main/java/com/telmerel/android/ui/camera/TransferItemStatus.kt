package com.telmerel.android.ui.camera

import android.content.Context
import com.telmerel.android.R

enum class TransferItemStatus {
  /**
   * Transfer item is waiting to be transferred
   */
  WAITING,

  /**
   * Item is currently being transferred
   */
  TRANSFERRING,

  /**
   * Item has finished to transfer successfully
   */
  FINISHED,

  /**
   * Item transfer has failed for some reason
   */
  FAILED;

  /**
   * The when has no else branch, so a new constant will not compile until it gets a string here.
   * The passed context decides the language.
   */
  fun getLocalizedName(context: Context): kotlin.String = when(this@TransferItemStatus) {
      WAITING -> context.getString(R.string.status_waiting)
      TRANSFERRING -> context.getString(R.string.status_transferring)
      FINISHED -> context.getString(R.string.status_finished)
      FAILED -> context.getString(R.string.status_failed)
  }
}
