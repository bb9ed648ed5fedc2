/*
 * Builds an untitled dialog from dialog_sentence and fills it with the content and author passed
 * in. The favourite button takes its starting state from SentenceStore in onCreate. Each click
 * then updates the store, the button and the optional listener, in that order. Share and copy hand
 * over the content unchanged.
 */
package com.solvorio.ju.gu.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.solvorio.app.util.ClipboardUtil
import com.solvorio.app.util.SentenceStore
import com.solvorio.ju.gu.App
import com.solvorio.ju.gu.R

/**
 * Shows one sentence with its author; it can be collected, shared or copied here. Favourites are
 * matched by content and author, as the list adapters do.
 */
class SentenceDialog(context: Context, private val content: String?, private val author: String?) : Dialog(context) {

    private var listener: ((SentenceDialog, Boolean) -> Unit)? = null

    /**
     * Called with the new state each time the favourite is added or removed here. Returns this so
     * show() can follow.
     */
    fun setListener(listener: (SentenceDialog, Boolean) -> Unit): SentenceDialog {
        this.listener = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before setContentView, because the platform refuses window features once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_sentence)
        // Dialog's findViewById is nullable; dialog_sentence holds all of these ids.
        findViewById<TextView>(R.id.tv_dialog_content)!!.text = content
        val authorView = findViewById<TextView>(R.id.tv_dialog_author)!!
        // A null author and an empty author both hide the line, so no blank row is left under the
        // sentence.
        if (author.isNullOrEmpty()) {
            authorView.visibility = View.GONE
        } else {
            authorView.text = author
        }
        val collectButton = findViewById<QMUIAlphaImageButton>(R.id.qib_dialog_collect)!!
        // The store is read only here. If it changes elsewhere while the dialog is open, the icon
        // keeps its old state until the dialog is created again.
        showCollected(collectButton, SentenceStore.isCollected(content, author))
        collectButton.setOnClickListener {
            // The button's selected state mirrors the store, so it decides add or remove.
            val collected = !collectButton.isSelected
            if (collected) {
                SentenceStore.addCollection(content, author)
            } else {
                SentenceStore.removeCollection(content, author)
            }
            // The store is written before the listener runs, so a listener that queries
            // SentenceStore sees the new state. For example, an unselected button gives collected
            // = true, then addCollection, then the filled icon, then listener(this, true).
            showCollected(collectButton, collected)
            listener?.invoke(this, collected)
        }
        findViewById<View>(R.id.tv_dialog_share)!!.setOnClickListener { App.getContext().share(content) }
        findViewById<View>(R.id.tv_dialog_copy)!!.setOnClickListener { ClipboardUtil.copy(context, content) }
    }

    private fun showCollected(button: QMUIAlphaImageButton, collected: Boolean) {
        button.isSelected = collected
        button.setImageResource(if (collected) R.drawable.ic_favorite_true else R.drawable.ic_favorite_false)
    }
}
