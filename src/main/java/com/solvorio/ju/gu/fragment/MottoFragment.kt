package com.solvorio.ju.gu.fragment

import com.solvorio.ju.gu.R
import com.solvorio.ju.gu.base.BaseFragment
import com.solvorio.ju.gu.entity.SentenceModel
import kotlinx.android.synthetic.main.fragment_motto.*

class MottoFragment(private val model: SentenceModel) : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_motto

    // Text is assigned in onStart, so it is set again every time the fragment starts.
    override fun onStart() {
        super.onStart()
        tv_motto_content.text = model.content
        tv_motto_author.text = model.author
    }
}
