/*
 * Displays one article passed in through the launch intent. The companion launcher packs the model
 * as a parcelable extra under one key, and init reads it back under that same key to fill the
 * title, author and content views.
 */
package com.solvorio.ju.gu.activity

import android.content.Context
import android.widget.TextView
import android.widget.Toast
import com.solvorio.ju.gu.R
import com.solvorio.ju.gu.ad.AdActivity
import com.solvorio.ju.gu.entity.ArticleModel
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.jetbrains.anko.startActivity

class ArticleActivity : AdActivity() {

    companion object Launcher {
        /**
         * A null context makes this a no-op. A null model still launches the screen, and init then
         * reports failure.
         */
        fun start(context: Context?, model: ArticleModel?) {
            context?.startActivity<ArticleActivity>(
                "paramsArticle" to model
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_article
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("好文")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
            .setOnClickListener { finish() }
        val model: ArticleModel? = intent.getParcelableExtra("paramsArticle")
        // With no model there is nothing to show, so the screen toasts a failure message and
        // closes before touching any text view.
        if (model == null) {
            Toast.makeText(this, "好文查看失败！", Toast.LENGTH_SHORT)
                .show()
            finish()
            return
        }
        findViewById<TextView>(R.id.tv_article_title).text = model.title
        findViewById<TextView>(R.id.tv_article_author).text = model.author
        findViewById<TextView>(R.id.tv_article_content).text = model.content
    }

}
