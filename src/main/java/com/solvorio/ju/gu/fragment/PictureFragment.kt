package com.solvorio.ju.gu.fragment

import androidx.core.os.bundleOf
import com.bumptech.glide.Glide
import com.solvorio.ju.gu.R
import com.solvorio.ju.gu.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_picture.*

class PictureFragment() : BaseFragment() {
    // The picture rides in the arguments, so a fragment that the system re-creates keeps it.
    constructor(pic: String) : this() {
        arguments = bundleOf("pic" to pic)
    }

    override fun getLayoutId(): Int = R.layout.fragment_picture

    override fun onStart() {
        super.onStart()
        // Glide.with(this) ties the load to this fragment's lifecycle, and the image is requested
        // again on each start.
        Glide.with(this).load(requireArguments().getString("pic")).into(iv_item)
    }

}
