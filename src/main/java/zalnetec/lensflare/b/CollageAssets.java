/*
 * Static tables for the collage screens, plus the changeable list of picked photo paths. For each
 * photo count N, the four setN arrays run in parallel by layout index. Inside a layout, the tile
 * and point arrays run in parallel by tile index, so index i pairs mask i with its position. Every
 * set has two layouts, and each layout of set N has exactly N tiles and N points.
 */
package zalnetec.lensflare.b;

import android.graphics.Point;

import zalnetec.lensflare.photo.collage.instacollage.photomaker.R;

import java.util.ArrayList;

/**
 * The picked photos and, for each photo count 1 to 5, the frame layouts. A layout L of set N has
 * its base frame setNBases[L], its grid thumbnail setNTitles[L], and one tile mask setNTiles[L][i]
 * placed at setNPoints[L][i]. Paths are under assets/ and points are in the 600x600 asset space.
 */
public class CollageAssets {

    /**
     * Written by ImagesSelectorActivity on Next as a copy of its ticked paths, in tick order.
     * Being static, it outlives that activity and is shared by every screen that reads it.
     */
    public static ArrayList<String> photoPaths = new ArrayList<>();

    public static String[] set1Bases = {"collage/1_0_base.png", "collage/1_1_base.png"};
    public static String[] set1Titles = {"collage/1_0_title.png", "collage/1_1_title.png"};
    public static String[][] set1Tiles = {{"collage/1_0_0.png"}, {"collage/1_1_0.png"}};
    /**
     * A single tile at (20, 20), 20 units in from the frame's top-left corner, in both layouts.
     */
    public static Point[][] set1Points = {{new Point(20, 20)}, {new Point(20, 20)}};

    public static String[] set2Bases = {"collage/2_0_base.png", "collage/2_1_base.png"};
    public static String[] set2Titles = {"collage/2_0_title.png", "collage/2_1_title.png"};
    public static String[][] set2Tiles = {{"collage/2_0_0.png", "collage/2_0_1.png"},
            {"collage/2_1_0.png", "collage/2_1_1.png"}};
    /**
     * Layout 0 puts the two tiles side by side (x 20 and 310); layout 1 stacks them (y 20 and
     * 310).
     */
    public static Point[][] set2Points = {{new Point(20, 20), new Point(310, 20)},
            {new Point(20, 20), new Point(20, 310)}};

    public static String[] set3Bases = {"collage/3_0_base.png", "collage/3_1_base.png"};
    public static String[] set3Titles = {"collage/3_0_title.png", "collage/3_1_title.png"};
    public static String[][] set3Tiles = {{"collage/3_0_0.png", "collage/3_0_1.png", "collage/3_0_2.png"},
            {"collage/3_1_0.png", "collage/3_1_1.png", "collage/3_1_2.png"}};
    /**
     * Layout 0 has one tile on the left and two stacked on the right. Layout 1 stacks three tiles
     * in one column, 193 or 194 units apart (y 20, 213, 407).
     */
    public static Point[][] set3Points = {{new Point(20, 20), new Point(310, 20), new Point(310, 310)},
            {new Point(20, 20), new Point(20, 213), new Point(20, 407)}};

    public static String[] set4Bases = {"collage/4_0_base.png", "collage/4_1_base.png"};
    public static String[] set4Titles = {"collage/4_0_title.png", "collage/4_1_title.png"};
    public static String[][] set4Tiles = {
            {"collage/4_0_0.png", "collage/4_0_1.png", "collage/4_0_2.png", "collage/4_0_3.png"},
            {"collage/4_1_0.png", "collage/4_1_1.png", "collage/4_1_2.png", "collage/4_1_3.png"}};
    /**
     * Layout 0 is two rows of two; layout 1 is one row of four, 145 units apart.
     */
    public static Point[][] set4Points = {
            {new Point(20, 20), new Point(310, 20), new Point(20, 310), new Point(310, 310)},
            {new Point(20, 20), new Point(165, 20), new Point(310, 20), new Point(455, 20)}};

    public static String[] set5Bases = {"collage/5_0_base.png", "collage/5_1_base.png"};
    public static String[] set5Titles = {"collage/5_0_title.png", "collage/5_1_title.png"};
    public static String[][] set5Tiles = {
            {"collage/5_0_0.png", "collage/5_0_1.png", "collage/5_0_2.png", "collage/5_0_3.png", "collage/5_0_4.png"},
            {"collage/5_1_0.png", "collage/5_1_1.png", "collage/5_1_2.png", "collage/5_1_3.png", "collage/5_1_4.png"}};
    /**
     * Layout 0 has two tiles across the top and three across y 310, at x 20, 213 and 407. Layout 1
     * turns that into columns: two at x 20 and three at x 310.
     */
    public static Point[][] set5Points = {
            {new Point(20, 20), new Point(310, 20), new Point(20, 310), new Point(213, 310), new Point(407, 310)},
            {new Point(20, 20), new Point(20, 310), new Point(310, 20), new Point(310, 213), new Point(310, 407)}};

    /**
     * Drawable resource ids, two stickers and two neon images.
     */
    public static int[] stickerResIds = {R.drawable.sticker_0, R.drawable.sticker_1};
    public static int[] neonResIds = {R.drawable.neon_0, R.drawable.neon_1};
    /**
     * Twenty-three entries, indices 0 to 22, the same range as ColorFilters.createFilter0 to
     * createFilter22.
     */
    public static int[] effectResIds = {R.drawable.effect_0, R.drawable.effect_1, R.drawable.effect_2,
            R.drawable.effect_3, R.drawable.effect_4, R.drawable.effect_5, R.drawable.effect_6,
            R.drawable.effect_7, R.drawable.effect_8, R.drawable.effect_9, R.drawable.effect_10,
            R.drawable.effect_11, R.drawable.effect_12, R.drawable.effect_13, R.drawable.effect_14,
            R.drawable.effect_15, R.drawable.effect_16, R.drawable.effect_17, R.drawable.effect_18,
            R.drawable.effect_19, R.drawable.effect_20, R.drawable.effect_21, R.drawable.effect_22};
}
