package com.solvorio.ju.gu.fragment

import androidx.core.os.bundleOf
import com.solvorio.ju.gu.R
import com.solvorio.ju.gu.base.BaseFragment
import com.solvorio.ju.gu.entity.SentenceModel
import kotlinx.android.synthetic.main.fragment_motto.*

class MottoFragment() : BaseFragment() {
    // The sentence rides in the arguments, so a fragment that the system re-creates keeps it.
    constructor(model: SentenceModel) : this() {
        arguments = bundleOf("content" to model.content, "author" to model.author)
    }

    override fun getLayoutId(): Int = R.layout.fragment_motto

    // Text is assigned in onStart, so it is set again every time the fragment starts.
    override fun onStart() {
        super.onStart()
        tv_motto_content.text = requireArguments().getString("content")
        tv_motto_author.text = requireArguments().getString("author")
    }
}
