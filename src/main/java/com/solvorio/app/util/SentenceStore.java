/*
 * Holds process-wide quote-screen state in static fields and stores favourites in the LitePal
 * database. The picture-URL list and the category list fill themselves on first access, and the
 * same list objects are returned every time, so all callers share them and can change them.
 * Favourites are matched by content, plus title when a title is given, in add, check and remove
 * alike. loadSentences replaces the contents of the shared sentence list in place, so a list
 * obtained earlier from getSentences also sees the new data.
 */
package com.solvorio.app.util;

import android.text.TextUtils;

import com.solvorio.ju.gu.entity.CollectionModel;
import com.solvorio.ju.gu.entity.SentenceModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.litepal.LitePal;

public class SentenceStore {
    /**
     * Filled by getPicUrls on first access; this class never replaces the list and only appends to
     * it.
     */
    private static final ArrayList<String> picUrls = new ArrayList<>();
    private static final ArrayList<String> categories = new ArrayList<>();
    /**
     * One list object for the whole process; loadSentences clears it and refills it.
     */
    private static final ArrayList<SentenceModel> sentences = new ArrayList<>();
    /**
     * Set by pickRandomPicUrl, which only ever picks an index of 2 or more.
     */
    public static String currentPicUrl;
    /**
     * This class never assigns currentIndex or currentSentence; their values come from callers.
     */
    public static int currentIndex;
    public static SentenceModel currentSentence;

    /**
     * A null or empty title deletes every row with this content, whatever its title. Otherwise,
     * only rows that match both content and title are deleted.
     */
    public static void removeCollection(String content, String title) {
        if (TextUtils.isEmpty(title)) {
            LitePal.deleteAll(CollectionModel.class, "content=?", content);
        } else {
            LitePal.deleteAll(CollectionModel.class, "content=? and title=?", content, title);
        }
    }

    /**
     * Inserts a new row without checking isCollected, so two calls store two rows;
     * removeCollection's deleteAll later removes both. An empty title leaves the title unset.
     */
    public static void addCollection(String content, String title) {
        CollectionModel collectionModel = new CollectionModel();
        collectionModel.setContent(content);
        if (!TextUtils.isEmpty(title)) {
            collectionModel.setTitle(title);
        }
        collectionModel.save();
    }

    public static ArrayList<String> getPicUrls() {
        ArrayList<String> list = picUrls;
        // The first call fills the list. Later calls return it as it stands, including any entries
        // that callers have added or removed.
        if (list.isEmpty()) {
            // The first two entries are markers rather than URLs; pickRandomPicUrl relies on them
            // sitting at indexes 0 and 1 in order to skip them.
            list.add("album");
            list.add("random");
            list.add("https://pic1.zhimg.com/80/v2-8c7a1373ef1f3cb816a85c962d4f39e8_720w.jpg");
            list.add("https://pic2.zhimg.com/80/v2-b32d0a1f4388f6e23dbff4a59668ed1b_720w.jpg");
            list.add("https://pic2.zhimg.com/80/v2-e3bc458badb3d9c4cea28866faab5591_720w.jpg");
            list.add("https://pic1.zhimg.com/80/v2-7e04b861c4b018f201838fe05ea20178_720w.jpg");
            list.add("https://pic2.zhimg.com/80/v2-8d7fcc021109a26a40ffa8412436a706_720w.jpg");
            list.add("https://pic1.zhimg.com/80/v2-9c98386e906f05379290ee9c3fc30b78_720w.jpg");
            list.add("https://pic2.zhimg.com/80/v2-92be884198268d770570ff2ce9655171_720w.jpg");
            list.add("https://pica.zhimg.com/80/v2-9a56e1e59725a5176910a9710b9bce12_720w.jpg");
            list.add("https://pic1.zhimg.com/80/v2-1a881c0f74082c8b99156b5f5ef84483_720w.jpg");
            list.add("https://pic3.zhimg.com/80/v2-59d43f1eeaed6dc50aea855782b80f35_720w.jpg");
            list.add("https://pica.zhimg.com/80/v2-22fa94faa04b3bb81ea6e271e580d858_720w.jpg");
            list.add("https://pic2.zhimg.com/80/v2-384bb9c70da97c052ef4ec85a80a814d_720w.jpg");
            list.add("https://pic2.zhimg.com/80/v2-827fbb6dc80fe97237cfd118b0afa326_720w.jpg");
            list.add("https://pic3.zhimg.com/80/v2-e953e531af4effb6f05af474faccbe65_720w.jpg");
            list.add("https://pic1.zhimg.com/80/v2-055e074aee738d93c1a6cafafa5c2737_720w.jpg");
            list.add("https://pic1.zhimg.com/80/v2-a1756dad40e61c47d5361f1ce79369dc_720w.jpg");
            list.add("https://pic1.zhimg.com/80/v2-8193bad8083cb70a6b461e9c4472d5fc_720w.jpg");
            list.add("https://pic1.zhimg.com/80/v2-9300ded077b2158143e7282eb8b2d67f_720w.jpg");
            list.add("https://pica.zhimg.com/80/v2-5bdf772151b8007b8212f10e8eb15449_720w.jpg");
            list.add("https://pic1.zhimg.com/80/v2-ab4d16f10f253fe74c1fc936aa4c88e7_720w.jpg");
            list.add("https://pic2.zhimg.com/80/v2-93645577db23cd1d71ce3eb37233bd33_720w.jpg");
            list.add("https://pica.zhimg.com/80/v2-e86d9af78c258fa22e21954469b91c4a_720w.jpg");
            list.add("https://pica.zhimg.com/80/v2-a61f10ddfbcaad62b847c87c04b84bce_720w.jpg");
            list.add("https://pic2.zhimg.com/80/v2-58d0f04331b528607f755100ae5fe4cf_720w.jpg");
            list.add("https://pic3.zhimg.com/80/v2-a9e253cf62d56070d5a8c2119e2c9fe3_720w.jpg");
            list.add("https://pic2.zhimg.com/80/v2-63cf5a871c65ced2e735e4a2d219c269_720w.jpg");
            list.add("https://pic3.zhimg.com/80/v2-0a206b16ec1313976d9c7d538cd7be20_720w.jpg");
            list.add("https://pic1.zhimg.com/80/v2-e6f0eacf72cd20407b47f3692963d39f_720w.jpg");
            list.add("https://pic1.zhimg.com/80/v2-6f58350793d6f1a03fac9a5a4d9b83d2_720w.jpg");
            list.add("https://pic3.zhimg.com/80/v2-f1862db4ecf88324d73c0d9ff2d92ff8_720w.jpg");
            list.add("https://pic1.zhimg.com/80/v2-97fff31a2e09b3cc384b7c1b96f39273_720w.jpg");
            list.add("https://pic1.zhimg.com/80/v2-ee480124f254da2aee0f3390dc6660e8_720w.jpg");
            list.add("https://pic1.zhimg.com/80/v2-74c2232dc854b43f05bcd9fc47625ed0_720w.jpg");
            list.add("https://pic2.zhimg.com/80/v2-f5308d6872bb5ca985a808cc77b09fd0_720w.jpg");
            list.add("https://pic3.zhimg.com/80/v2-de5ec6b41aa5a10e2db4c9568bac4c22_720w.jpg");
            list.add("https://pic3.zhimg.com/80/v2-6b7a657af00aa8828edf3b217ea5bf26_720w.jpg");
            list.add("https://pic1.zhimg.com/80/v2-42e2d76061b7bf51f70f4b57732d9298_720w.jpg");
        }
        return list;
    }

    /**
     * Returns the live shared list, which stays empty until loadSentences runs.
     */
    public static ArrayList<SentenceModel> getSentences() {
        return sentences;
    }

    public static ArrayList<String> getCategories() {
        ArrayList<String> list = categories;
        // Filled once, on first access, like the picture list; the same object is returned on
        // every call.
        if (list.isEmpty()) {
            list.add("通用语录");
            list.add("人生");
            list.add("爱情");
            list.add("事业");
            list.add("成功");
            list.add("生活");
            list.add("真理");
            list.add("时间");
            list.add("理想");
        }
        return list;
    }

    /**
     * Uses the same matching rule as removeCollection, so with an empty title a row that has any
     * title counts as collected.
     */
    public static boolean isCollected(String content, String title) {
        List<CollectionModel> collectionModels;
        if (TextUtils.isEmpty(title)) {
            collectionModels = LitePal
                    .where("content=?", content)
                    .find(CollectionModel.class);
        } else {
            collectionModels = LitePal
                    .where("content=? and title=?", content, title)
                    .find(CollectionModel.class);
        }
        // A null result is treated the same as no match.
        return collectionModels != null && !collectionModels.isEmpty();
    }

    /**
     * The +2 keeps "album" and "random" at indexes 0 and 1 out of the draw. nextInt throws
     * IllegalArgumentException if the list ever holds 2 or fewer entries.
     */
    public static void pickRandomPicUrl() {
        Random random = new Random();
        // Example: the filled list has 39 entries, so nextInt(37) yields 0 to 36, and adding 2
        // lands the index in 2 to 38. getPicUrls fills the list here if this is the first access.
        int randomIndex = random.nextInt(getPicUrls().size() - 2) + 2;
        currentPicUrl = getPicUrls().get(randomIndex);
    }

    /**
     * The list is cleared before adding, so the result holds only the sentences parsed from this
     * json. The same shared list object is returned.
     */
    public static ArrayList<SentenceModel> loadSentences(String json) {
        ArrayList<SentenceModel> list = sentences;
        list.clear();
        list.addAll(SentenceModel.get(json));
        return list;
    }
}
