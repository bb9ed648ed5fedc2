/*
 * Builds a picture-browsing screen with a title bar, one banner image chosen at random, three
 * fixed tiles and a three-column grid of images. Each area is backed by a hardcoded list of image
 * URLs returned by a private builder method. initWidgets fetches each list once and hands that
 * same list to both the display code and the click handler, so the index passed to
 * PicturesActivity.startWithPictures always points into the list the user is browsing. The view
 * references come from the synthetic imports for fragment_main4 and resolve against the fragment's
 * inflated view, so initWidgets only works once that layout exists.
 */
package com.solvorio.ju.gu.fragment

import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.solvorio.ju.gu.R
import com.solvorio.ju.gu.activity.PicturesActivity
import com.solvorio.ju.gu.ad.AdFragment
import com.solvorio.ju.gu.adapter.Main4Adapter

import kotlinx.android.synthetic.main.fragment_main4.*

import kotlin.random.Random

/**
 * Holds no fields of its own; every list lives as a local in initWidgets and stays alive only
 * through the click lambdas and the adapter that capture it.
 */
class Main4Fragment: AdFragment() {
    /**
     * The layout named here must contain topBar, qiv2_main4_banner, iv_main4_hot1 to iv_main4_hot3
     * and recycler_main4, because initWidgets reaches them through the synthetic import of that
     * same layout.
     */
    override fun getLayoutId(): Int = R.layout.fragment_main4
    /**
     * Wires four independent sections in a row: title, banner, tiles, grid. Running it again
     * builds new lists, replaces every click listener and swaps in a new adapter, so no state
     * carries over between runs.
     */
    override fun initWidgets() {
        // The title is a literal string passed directly to the bar, not a string resource, so it
        // is not localized.
        topBar.setTitle("美图")
        //<editor-fold desc="轮播图">
        val banner: ArrayList<String> = getBannerUrls()
        // nextInt(size) returns a value in 0 until size, so with the three banner URLs the index
        // is 0, 1 or 2. An empty banner list would make this call throw. The index is picked once
        // per initWidgets call, not on every display.
        val index = Random.nextInt(banner.size)
        // Glide ties the request to this fragment's lifecycle, so the load is paused or cleared
        // along with the fragment. Only banner[index] is drawn here, while the click below hands
        // over the whole list.
        Glide.with(this)
            .load(banner[index])
            .into(qiv2_main4_banner)
        // Passing the full banner list with the same index opens the viewer on the picture that is
        // showing. For example, index 2 opens on the third URL with the other two still reachable.
        // context is read when the click happens, not when the listener is set.
        qiv2_main4_banner.setOnClickListener { PicturesActivity.startWithPictures(context, banner, index) }
        //</editor-fold>
        //<editor-fold desc="固片">
        val hot1: ArrayList<String> = getHot1Urls()
        // This method loads no image into the tile and only attaches the click. The click always
        // starts the viewer at position 0, the first of the 25 URLs from getHot1Urls, so the order
        // of that list decides which picture opens first.
        iv_main4_hot1.setOnClickListener { PicturesActivity.startWithPictures(context, hot1, 0) }
        // Built fresh for this run and captured by the lambda below, so a later initWidgets call
        // cannot change what an existing listener opens.
        val hot2: ArrayList<String> = getHot2Urls()
        // Same pattern as the first tile: it opens at index 0 of the 23 URLs from getHot2Urls.
        iv_main4_hot2.setOnClickListener { PicturesActivity.startWithPictures(context, hot2, 0) }
        val hot3: ArrayList<String> = getHot3Urls()
        // Same pattern again: it opens at index 0 of the 24 URLs from getHot3Urls.
        iv_main4_hot3.setOnClickListener { PicturesActivity.startWithPictures(context, hot3, 0) }
        //</editor-fold>
        //<editor-fold desc="列表">
        val data: ArrayList<String> = getGalleryUrls()
        // The adapter gets the same data instance that the click handler passes to the viewer,
        // which keeps grid cells and viewer pages in step. The star-projected type means only
        // members that don't depend on the adapter's type arguments are used through this
        // reference, such as setOnItemClickListener.
        val adapter: BaseQuickAdapter<*, *> = Main4Adapter(data)
        // The position reported by the click is passed on directly as the list index. With three
        // columns, zero-based row r and column c give position 3r + c, so the middle cell of the
        // second row is 3·1 + 1 = 4 and opens data[4], the fifth URL.
        adapter.setOnItemClickListener { _, _, position -> PicturesActivity.startWithPictures(context, data, position) }
        // Three spans lay out the 45 gallery URLs as exactly 15 full rows. Changing the span count
        // changes the row and column to position mapping used in the example above.
        recycler_main4.layoutManager = GridLayoutManager(context, 3)
        // Assigning the adapter replaces any adapter from an earlier initWidgets run, along with
        // that adapter's item click listener.
        recycler_main4.adapter = adapter
        //</editor-fold>
    }
    /**
     * Each get*Urls call builds a new ArrayList, so every initWidgets run works on fresh lists. Grid
     * positions map to this order, so reordering entries changes which picture a cell opens.
     */
    private fun getGalleryUrls(): ArrayList<String> = arrayListOf(
        "https://pic1.zhimg.com/80/v2-61aaccabf4e12ebd4326369c23bd2766_720w.jpg",
        "https://pic2.zhimg.com/80/v2-cb3802c955e951d4b984e0c6d0332af9_720w.jpg",
        "https://pic2.zhimg.com/80/v2-04423280c5b17dcd9e918257bb90764e_720w.jpg",
        "https://pic2.zhimg.com/80/v2-a26f0eb84d90a64f9b07c5d492e16ee0_720w.jpg",
        "https://pica.zhimg.com/80/v2-4a08b1bcd83df3c695a3064b4edecaed_720w.jpg",
        "https://pic1.zhimg.com/80/v2-d255bea65b97bbd4d00902611470f4e3_720w.jpg",
        "https://pica.zhimg.com/80/v2-6e0f2c75b99b5fc79666198469b9309c_720w.jpg",
        "https://pic3.zhimg.com/80/v2-66b510090fb1e4b8e1a2e915bdaf0946_720w.jpg",
        "https://pic1.zhimg.com/v2-4dcbcd664fdbc0f4fbc905fc81652d37_r.jpg",
        "https://pic2.zhimg.com/v2-63c3ecfd64f4c13c6eab84345604545b_r.jpg",
        "https://pic1.zhimg.com/80/v2-b7cf8a2339831a66b87d5ec3bb6eabf9_720w.jpg",
        "https://pic1.zhimg.com/80/v2-5a00a81097dffd45b7c30d10aa050b41_720w.jpg",
        "https://pic2.zhimg.com/80/v2-8f5851540dd41cc0af419d4ed6c196ae_720w.jpg",
        "https://pic2.zhimg.com/v2-e0ac2591f76cf7c09ac7eaed36c45d99_r.jpg",
        "https://pic1.zhimg.com/80/v2-3f92cbe6e3155a0c6dc7c062e9207b4d_720w.jpg",
        "https://pic1.zhimg.com/80/v2-c8780f964defcc7ad3d570d90f85b3b9_720w.jpg",
        "https://pic2.zhimg.com/80/v2-f878a9555f656ef7a7ecd5b1cea3273e_720w.jpg",
        "https://pic3.zhimg.com/80/v2-f2cdaed53c05994198ee1802f756ca06_720w.jpg",
        "https://pic3.zhimg.com/v2-3e2793cb904dc65e7bf8dcb3b5860d15_r.jpg",
        "https://pic1.zhimg.com/80/v2-f9449055b6a35f10242d795414526d4b_720w.jpg",
        "https://pic2.zhimg.com/80/v2-7960e8fe99fb62e29f087784ad6b73c5_720w.jpg",
        "https://pic3.zhimg.com/80/v2-cb89161e97ff6e80c25c847c3a835e80_720w.jpg",
        "https://pic1.zhimg.com/80/v2-9c09cdbd36e6c6411885fadea7d6c6c9_720w.jpg",
        "https://pic2.zhimg.com/80/v2-b770b1912352d3a5eda4924ebb37e2d1_720w.jpg",
        "https://pic1.zhimg.com/80/v2-d889dfd58ffe01b69c3fdb541d1c728c_720w.jpg",
        "https://pic2.zhimg.com/80/v2-f6a2a9cba3c0c6bfd4f502f540476043_720w.jpg",
        "https://pic2.zhimg.com/80/v2-4485b93875eef0dfd2b11906441b25d1_720w.jpg",
        "https://pic1.zhimg.com/80/v2-97819fe08251b8e9bfc77f65fe035742_720w.jpg",
        "https://pic3.zhimg.com/80/v2-ceb45d0b0f258c8654998bb34a2bb8d4_720w.jpg",
        "https://pic2.zhimg.com/80/v2-317fd774e0b1976059394f825b21e825_720w.jpg",
        "https://pic1.zhimg.com/80/v2-2b752e8ea045920b7bdf8f413a2d0ed5_720w.jpg",
        "https://pic1.zhimg.com/80/v2-962668eac11d5ca1a33feb706f013ce1_720w.jpg",
        "https://pic2.zhimg.com/80/v2-ddb5f1b9fd9c1b57568aab7ba9756416_720w.jpg",
        "https://pic1.zhimg.com/80/v2-fe0b119e59160f3d20cf2b930f2ccf7c_720w.jpg",
        "https://pic3.zhimg.com/80/v2-9c30cbfde08f449b8bb4b523bf4416bf_720w.jpg",
        "https://pic3.zhimg.com/80/v2-5dcdca6435ab2ae32e04e3e6509a51d0_720w.jpg",
        "https://pic1.zhimg.com/80/v2-a90a7c6ae1815b69fe8699709ced2783_720w.jpg",
        "https://pic1.zhimg.com/80/v2-bd61e65fc525b51f134bbb32c53e1b07_720w.jpg",
        "https://pic2.zhimg.com/80/v2-841e7a1367801132a907c3caa5ddfd17_720w.jpg",
        "https://pica.zhimg.com/80/v2-26411e7b8b8804ae872e3fed6fee4b9e_720w.jpg",
        "https://pic4.zhimg.com/80/v2-6e46483aa5464ab1dd66a08f38c80b8f_720w.jpg",
        "https://pic2.zhimg.com/80/v2-7d04eb19951550e09feec9b9eb46eeda_720w.jpg",
        "https://pic1.zhimg.com/80/v2-f0b52445c22aa6e1614607cebba98fd9_720w.jpg",
        "https://pica.zhimg.com/80/v2-07f383f8ac0bf7c0c30bed028d2d436d_720w.jpg",
        "https://pica.zhimg.com/80/v2-b934b382810ab224b064f1cf54a73a5f_720w.jpg"
    )

    /**
     * This list must stay non-empty, because initWidgets draws a random index from its size.
     */
    private fun getBannerUrls(): ArrayList<String> = arrayListOf(
        "https://pica.zhimg.com/80/v2-53c211c8394c6956d4932b7b3d466f64_720w.jpg",
        "https://pic2.zhimg.com/80/v2-c7e5ae71207a2209833dd7e0f8bf12d9_720w.jpg",
        "https://pic2.zhimg.com/80/v2-9c6ec8d6977959bcd7c4ae81be29acdf_720w.jpg"
    )

    /**
     * Feeds only the first hot tile. Its 25 entries are all handed to the viewer, and the first
     * entry is the one it opens on, so putting a different URL first changes that tile's starting
     * picture.
     */
    private fun getHot1Urls(): ArrayList<String> = arrayListOf(
        "https://pic1.zhimg.com/80/v2-2ea552e21dfef65298d722ff66617b23_720w.jpg",
        "https://pic3.zhimg.com/80/v2-49eb09f8c139bc852dcb9b34a6ac222c_720w.jpg",
        "https://pic3.zhimg.com/80/v2-371470e3aa9a094ffdf848f32b14ddcc_720w.jpg",
        "https://pic2.zhimg.com/80/v2-c8cc1c41459bd43ae59670dd2879535f_720w.jpg",
        "https://pic1.zhimg.com/80/v2-cab716147999babe6bf3b321e8cb29ea_720w.jpg",
        "https://pic3.zhimg.com/80/v2-99f8b08b24fda27b6bfd0e38b82dc42b_720w.jpg",
        "https://pic1.zhimg.com/80/v2-f1aabe1b271647078127e9b0662254dc_720w.jpg",
        "https://pic1.zhimg.com/80/v2-089acc231c38394a5e0b35dd00bb5dc3_720w.jpg",
        "https://pic1.zhimg.com/v2-9e285a55f30ec1e70a75d7ccea423981_r.jpg",
        "https://pica.zhimg.com/80/v2-00e91985a3319c560e56da43660541e0_720w.jpg",
        "https://pic3.zhimg.com/80/v2-7677799058b4bd1a42bca6f71189a252_720w.jpg",
        "https://pic1.zhimg.com/80/v2-39065a46d03eb283161ef378e3bcda75_720w.jpg",
        "https://pic3.zhimg.com/80/v2-3ba9daee83e09dd2d56b28f35de7da27_720w.jpg",
        "https://pic1.zhimg.com/80/v2-671ee9730a5592b7a4df49d9917b25b3_720w.jpg",
        "https://pic3.zhimg.com/80/v2-8d45a510b1b6c12cd329c04b43a26470_720w.jpg",
        "https://pic3.zhimg.com/80/v2-908e8548172fdf3db9d9f9cbc7f31185_720w.jpg",
        "https://pic1.zhimg.com/80/v2-2f931529a14f250b4bb236c8599752e8_720w.jpg",
        "https://pic1.zhimg.com/80/v2-b1456f769d1acdb1b8acf1e92ae7b76c_720w.jpg",
        "https://pic1.zhimg.com/80/v2-364885e3fde1ddc5cbd73ef5e18fd0e0_720w.jpg",
        "https://pic1.zhimg.com/80/v2-61c572c7a0e0e18688125357b92565d4_720w.jpg",
        "https://pic2.zhimg.com/80/v2-b549a2c32a35353906e80bc4115494f9_720w.jpg",
        "https://pic3.zhimg.com/80/v2-e46e52686788fc5b962154d886cfdeda_720w.jpg",
        "https://pic1.zhimg.com/80/v2-8c7f5f4e59f3177aa561999764e93774_720w.jpg",
        "https://pica.zhimg.com/80/v2-19cf715562e8442dc7dabe3080d82b73_720w.jpg",
        "https://pic3.zhimg.com/80/v2-415c40ac78086a7083d28436e8b0ec81_720w.jpg"
    )
    /**
     * Feeds the second hot tile with 23 URLs. As with the other builders, each call returns a new
     * mutable list, so the lists in separate runs never share edits.
     */
    private fun getHot2Urls(): ArrayList<String> = arrayListOf(
        "https://pic1.zhimg.com/80/v2-16e986b59db779b03946d293755e0bf3_720w.jpg",
        "https://pic1.zhimg.com/80/v2-16d3fdf11b4649bdfbf1ba1cc1e188a1_720w.jpg",
        "https://pic2.zhimg.com/80/v2-a811c459201174515e9e37cea22f0f01_720w.jpg",
        "https://pic1.zhimg.com/80/v2-2841fd8ccc79c700d9fea14901fde0be_720w.jpg",
        "https://pic3.zhimg.com/80/v2-067e5f2ae16f65f32206a70c493f44af_720w.jpg",
        "https://pic2.zhimg.com/80/v2-50b0f4c68eb134ed585d221d00adb455_720w.jpg",
        "https://pic3.zhimg.com/80/v2-c355b5a698615793bf6831348eb1d6eb_720w.jpg",
        "https://pic3.zhimg.com/80/v2-19a6fcd1ef06f9e302da43d188fb926b_720w.jpg",
        "https://pic2.zhimg.com/80/v2-9fadae317c50ba43051577214972bac5_720w.jpg",
        "https://pic1.zhimg.com/80/v2-ab00fb8328e7135d10c3c1291aceef2d_720w.jpg",
        "https://pica.zhimg.com/80/v2-2bd8c5ae32a4bf5d18225b680d23dfab_720w.jpg",
        "https://pica.zhimg.com/80/v2-e6e89636ffb7507c8067fe9865385d13_720w.jpg",
        "https://pic1.zhimg.com/80/v2-b96288f96fc3da235463c2f770dda6c9_720w.jpg",
        "https://pica.zhimg.com/80/v2-861d84df1e04b0fae4b641d8e18d430c_720w.jpg",
        "https://pic1.zhimg.com/80/v2-9ae2c567383c080fb284dadb4c1fa8ab_720w.jpg",
        "https://pica.zhimg.com/80/v2-84cfa6727c875dfb4ee11a965a42f3ca_720w.jpg",
        "https://pic3.zhimg.com/80/v2-4793f022bea4f2b19ca263ae125b3a19_720w.jpg",
        "https://pic2.zhimg.com/80/v2-2bc449212d00680a280af1fe16b3bc59_720w.jpg",
        "https://pic3.zhimg.com/80/v2-b7ca4fb6d367b7f68d0352707e779721_720w.jpg",
        "https://pic3.zhimg.com/80/v2-4805835e17545ec9eaf29b8b33d2369b_720w.jpg",
        "https://pica.zhimg.com/80/v2-ab4e0b77318dda3ba708b452548bde3e_720w.jpg",
        "https://pic3.zhimg.com/80/v2-a4e87a977830f7fd0776e9a90cd7a1fa_720w.jpg",
        "https://pic3.zhimg.com/80/v2-3ef6ba154542ed23a3b4ce6d611e1655_720w.jpg"
    )
    /**
     * Feeds the third hot tile with 24 URLs. The lambda in initWidgets keeps the instance built
     * during that run, and that exact instance is what PicturesActivity.startWithPictures receives
     * on a click.
     */
    private fun getHot3Urls(): ArrayList<String> = arrayListOf(
        "https://pic1.zhimg.com/80/v2-a5ee2c4f96e079f94543df8c0f75ebc8_720w.jpg",
        "https://pic2.zhimg.com/80/v2-88e4161abfa606eb88112509d4d8b329_720w.jpg",
        "https://pic3.zhimg.com/80/v2-42f96b33fa94b578f315f37c8d639fee_720w.jpg",
        "https://pic4.zhimg.com/80/v2-41ae66a2ce8d85cbdbb72ba882adb09f_720w.jpg",
        "https://pic3.zhimg.com/80/v2-6330dcee4c2ad429e4267d126ec3bf56_720w.jpg",
        "https://pic1.zhimg.com/80/v2-f56cefaae3861e597d3426702440a160_720w.jpg",
        "https://pic3.zhimg.com/80/v2-790cfe91760eb7dd9f455ae12683e102_720w.jpg",
        "https://pic2.zhimg.com/80/v2-6fbddc73b83f24ef9cbf52a9322b99b5_720w.jpg",
        "https://pic2.zhimg.com/80/v2-fb096bab8733975916cd90d045d514d5_720w.jpg",
        "https://pic2.zhimg.com/80/v2-5fffa9961fcab255421f783859a51175_720w.jpg",
        "https://pic1.zhimg.com/80/v2-b861a3db500a11a12a79f495ed038b33_720w.jpg",
        "https://pica.zhimg.com/80/v2-c54ecb4588d17221d533affd389dfc4c_720w.jpg",
        "https://pic2.zhimg.com/80/v2-73431ae5083e3de113c32c3219d1b77b_720w.jpg",
        "https://pic1.zhimg.com/80/v2-e3e891d0c0f8250d9dd47b17a0028f87_720w.jpg",
        "https://pic1.zhimg.com/80/v2-0388b547440e13a3c34bc2175f669d51_720w.jpg",
        "https://pic3.zhimg.com/80/v2-5a9954a6d621f01080bb50af8bc7f5d7_720w.jpg",
        "https://pic1.zhimg.com/80/v2-c7928a9edb9ce3efae4aed9a4ea48e28_720w.jpg",
        "https://pic1.zhimg.com/80/v2-2dc4ece6e0962a6294d7f617f7b72e92_720w.jpg",
        "https://pica.zhimg.com/80/v2-6bb36f8a14660876e901036e6e41eccc_720w.jpg",
        "https://pic1.zhimg.com/80/v2-97defc8505713e9acb9d1c196efc0ff1_720w.jpg",
        "https://pic3.zhimg.com/80/v2-bf9dc06d2b0efc5b61a59fd456e6beb3_720w.jpg",
        "https://pic1.zhimg.com/80/v2-5e0b9859407131cce3ed13b91689ffed_720w.jpg",
        "https://pic3.zhimg.com/80/v2-f2a840a84d8348cacbd891c806ff22dd_720w.jpg",
        "https://pic1.zhimg.com/80/v2-b8d952a607497de64fef0ff1143b2bae_720w.jpg"
    )
}
