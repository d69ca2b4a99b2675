/*
 * Builds a photo collage from the paths in CollageAssets.photoPaths. The number of paths (one to
 * five) picks a tile set, and each photo is masked by that set's overlay for the current
 * layoutIndex and placed as a TransformImageView, with a base image added over the tiles. Toolbar
 * clicks go through onClick, which on some clicks hands the action code to the NativeAdLoader
 * instead of running it. onActionSelected sets mode and opens a grid dialog, and the picked
 * position returns to applySelection, which reads mode to rebuild the layout, add a sticker or
 * re-filter the selected tile. Done captures the container into the application's sharedBitmap.
 */
package zalnetec.lensflare.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zalnetec.lensflare.adapter.FrameAdapter;
import zalnetec.lensflare.adapter.ResourceFrameAdapter;
import zalnetec.lensflare.b.BitmapScaler;
import zalnetec.lensflare.b.BitmapUtils;
import zalnetec.lensflare.b.CollageAssets;
import zalnetec.lensflare.b.ColorFilters;
import zalnetec.lensflare.b.ScreenUtils;
import zalnetec.lensflare.d.EditableStickerView;
import zalnetec.lensflare.e.NativeAdLoader;
import zalnetec.lensflare.Views.TransformImageView;
import zalnetec.lensflare.photo.collage.instacollage.photomaker.R;

import java.util.ArrayList;
import java.util.Random;

public class MosaicCollageActivity extends Activity implements View.OnClickListener, TransformImageView.OnImageLongClickListener, NativeAdLoader.NativeAdListener {

    /**
     * Item labels for the frame dialog; loadTileSet replaces them with the titles of the set
     * matching the photo count.
     */
    String[] titles;
    /**
     * Equals photoPaths.size() at the last loadTileSet and picks which setN arrays are used;
     * outside 1 to 5 no tiles are built.
     */
    int tileCount;
    Dialog gridDialog;
    Dialog resourceDialog;
    FrameLayout photoContainer;
    /**
     * Target of an effect pick (mode 4): buildTiles resets it to tile 0, and a long press on a
     * tile replaces it.
     */
    TransformImageView selectedTile;
    RelativeLayout.LayoutParams stickerParams;
    ViewGroup.LayoutParams containerParams;
    BitmapFactory.Options decodeOptions;
    NativeAdLoader adLoader;
    private EditableStickerView activeSticker;
    /**
     * Position i holds the filter shown at position i of the effect dialog, so the grid position
     * indexes this list directly.
     */
    ArrayList<ColorMatrixColorFilter> filters;
    ColorFilters colorFilters;
    /**
     * Each tile's index here equals the integer tag set in addTile, so parsing a tile's tag gives
     * its list slot and its photo path index.
     */
    ArrayList<TransformImageView> tiles = null;
    /**
     * Row index into every setN array; it starts at 0 and only a frame pick changes it.
     */
    int layoutIndex = 0;

    /**
     * Each case except back and done-less paths counts the click first. With clickCount starting
     * at 4, the first counted click makes it 5 and goes to the ad loader, clicks 6 to 9 run
     * directly, and click 10 goes to the ad loader again.
     */
    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_effect:
                clickCount++;
                if (clickCount % 5 == 0) {
                    this.adLoader.showAd(effectCode);
                } else {
                    onActionSelected(effectCode);
                }
                break;
            case R.id.btn_frame:
                clickCount++;
                if (clickCount % 5 == 0) {
                    this.adLoader.showAd(frameCode);
                } else {
                    onActionSelected(frameCode);
                }
                break;
            case R.id.btn_back:
                clickCount++;
                // Back is counted too, so it shifts which later click lands on a multiple of five.
                finish();
                break;
            case R.id.btn_done:
                clickCount++;
                if (clickCount % 5 == 0) {
                    this.adLoader.showAd(doneCode);
                } else {
                    onActionSelected(doneCode);
                }
                break;
            case R.id.btn_stickers:
                clickCount++;
                if (clickCount % 5 == 0) {
                    this.adLoader.showAd(stickerCode);
                } else {
                    onActionSelected(stickerCode);
                }
                break;
            case R.id.btn_neon:
                clickCount++;
                if (clickCount % 5 == 0) {
                    this.adLoader.showAd(neonCode);
                } else {
                    onActionSelected(neonCode);
                }
                break;
            case R.id.btn_text:
                clickCount++;
                if (clickCount % 5 == 0) {
                    this.adLoader.showAd(textCode);
                } else {
                    onActionSelected(textCode);
                }
                break;
            default:
                break;
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editing);
        // Used only when decoding the text image returned in onActivityResult.
        this.decodeOptions = new BitmapFactory.Options();
        this.decodeOptions.inPurgeable = true;
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_frame).setOnClickListener(this);
        findViewById(R.id.btn_neon).setOnClickListener(this);
        findViewById(R.id.btn_effect).setOnClickListener(this);
        findViewById(R.id.btn_text).setOnClickListener(this);
        findViewById(R.id.btn_stickers).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);
        this.photoContainer = (FrameLayout) findViewById(R.id.rl_photo);
        this.containerParams = this.photoContainer.getLayoutParams();
        // Width and height take the same ScreenUtils value, so the photo area is square.
        this.containerParams.width = ScreenUtils.getScreenSize(this);
        this.containerParams.height = ScreenUtils.getScreenSize(this);
        this.photoContainer.setLayoutParams(this.containerParams);
        // Tapping the container outside any child takes the current sticker out of edit mode.
        this.photoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MosaicCollageActivity.this.activeSticker != null) {
                    MosaicCollageActivity.this.activeSticker.setInEdit(false);
                }
            }
        });
        // Created here because the field declaration leaves it null and addSticker adds to it.
        this.stickers = new ArrayList<EditableStickerView>();
        this.stickerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Needs photoContainer set up and layoutIndex at 0, since tiles are added straight into
        // the container.
        loadTileSet();
        this.colorFilters = new ColorFilters();
        this.filters = new ArrayList<ColorMatrixColorFilter>();
        // colorFilters and the list must exist first, because loadFilters only fills them.
        loadFilters();
        createAdLoader();
    }

    /**
     * Fills positions 0 to 22 in order, giving 23 filters; each add goes at the current end, so
     * index i holds createFilter i.
     */
    public void loadFilters() {
        this.filters.add(0, this.colorFilters.createFilter0());
        this.filters.add(1, this.colorFilters.createFilter1());
        this.filters.add(2, this.colorFilters.createFilter2());
        this.filters.add(3, this.colorFilters.createFilter3());
        this.filters.add(4, this.colorFilters.createFilter4());
        this.filters.add(5, this.colorFilters.createFilter5());
        this.filters.add(6, this.colorFilters.createFilter6());
        this.filters.add(7, this.colorFilters.createFilter7());
        this.filters.add(8, this.colorFilters.createFilter8());
        this.filters.add(9, this.colorFilters.createFilter9());
        this.filters.add(10, this.colorFilters.createFilter10());
        this.filters.add(11, this.colorFilters.createFilter11());
        this.filters.add(12, this.colorFilters.createFilter12());
        this.filters.add(13, this.colorFilters.createFilter13());
        this.filters.add(14, this.colorFilters.createFilter14());
        this.filters.add(15, this.colorFilters.createFilter15());
        this.filters.add(16, this.colorFilters.createFilter16());
        this.filters.add(17, this.colorFilters.createFilter17());
        this.filters.add(18, this.colorFilters.createFilter18());
        this.filters.add(19, this.colorFilters.createFilter19());
        this.filters.add(20, this.colorFilters.createFilter20());
        this.filters.add(21, this.colorFilters.createFilter21());
        this.filters.add(22, this.colorFilters.createFilter22());
    }

    /**
     * i is the grid position tapped in the dialog opened by the last action; mode chooses how it
     * is read, and mode 0 does nothing.
     */
    private void applySelection(int i) {
        switch (this.mode) {
            case 1:
                // Drops the tiles, the base image and any stickers from the container before the
                // new layout is drawn from the same photos.
                this.photoContainer.removeAllViews();
                layoutIndex = i;
                loadTileSet();
                return;
            case 2:
                // Indexes the same array the sticker dialog displayed, so position and resource
                // line up.
                addSticker(BitmapFactory.decodeResource(getResources(), CollageAssets.stickerResIds[i]));
                return;
            case 3:
                addSticker(BitmapFactory.decodeResource(getResources(), CollageAssets.neonResIds[i]));
                return;
            case 4:
                // The tag holds the tile index from addTile, which serves both as the photoPaths
                // index and the tiles index.
                int tileIndex = Integer.parseInt(this.selectedTile.getTag().toString());
                // The photo is decoded again from its file each time, so filters do not stack:
                // picking filter 3 and then filter 5 leaves only filter 5 on the original photo.
                Bitmap photo = BitmapFactory.decodeFile(CollageAssets.photoPaths.get(tileIndex));
                Bitmap filteredPhoto = this.colorFilters.applyColorFilter(photo, this.filters.get(i));
                Bitmap bitmap;
                // Loads the same mask buildTiles used for this tile, chosen by the current photo
                // count, layout row and tile index.
                if (tileCount == 1) {
                    bitmap = BitmapUtils.loadBitmap(this, CollageAssets.set1Tiles[layoutIndex][tileIndex]);
                } else if (tileCount == 2) {
                    bitmap = BitmapUtils.loadBitmap(this, CollageAssets.set2Tiles[layoutIndex][tileIndex]);
                } else if (tileCount == 3) {
                    bitmap = BitmapUtils.loadBitmap(this, CollageAssets.set3Tiles[layoutIndex][tileIndex]);
                } else if (tileCount == 4) {
                    bitmap = BitmapUtils.loadBitmap(this, CollageAssets.set4Tiles[layoutIndex][tileIndex]);
                } else if (tileCount == 5) {
                    bitmap = BitmapUtils.loadBitmap(this, CollageAssets.set5Tiles[layoutIndex][tileIndex]);
                } else {
                    bitmap = null;
                }
                Bitmap maskedBitmap = BitmapUtils.maskBitmap(filteredPhoto, this, bitmap);
                // The second bitmap is the scaled mask, the same pairing addTile gives setBitmaps.
                Bitmap scaledBitmap = BitmapUtils.scaleBitmap(bitmap, this);
                TransformImageView imageView = this.tiles.get(tileIndex);
                imageView.setBitmaps(maskedBitmap, scaledBitmap);
                this.tiles.set(tileIndex, imageView);
                return;
            default:
                return;
        }
    }

    /**
     * The new sticker goes on top of the container's children, joins the list and becomes the one
     * in edit mode.
     */
    public void addSticker(Bitmap bitmap) {
        EditableStickerView stickerView = new EditableStickerView(this);
        stickerView.setBitmap(bitmap);
        stickerView.setOperationListener(new StickerEventHandler(stickerView));
        this.photoContainer.addView(stickerView, this.stickerParams);
        this.stickers.add(stickerView);
        setActiveSticker(stickerView);
    }

    /**
     * One handler per sticker, keeping a reference so delete removes exactly that sticker.
     */
    class StickerEventHandler implements EditableStickerView.StickerEventListener {
        final EditableStickerView sticker;

        StickerEventHandler(EditableStickerView sticker) {
            this.sticker = sticker;
        }

        @Override // zalnetec.lensflare.d.EditableStickerView.StickerEventListener
        public void onDelete() {
            // Removing from both the list and the container keeps the two in step.
            MosaicCollageActivity.this.stickers.remove(this.sticker);
            MosaicCollageActivity.this.photoContainer.removeView(this.sticker);
        }

        @Override // zalnetec.lensflare.d.EditableStickerView.StickerEventListener
        public void onSelect(EditableStickerView sticker) {
            // Editing moves from the previously active sticker to the one that reported the
            // selection.
            MosaicCollageActivity.this.activeSticker.setInEdit(false);
            MosaicCollageActivity.this.activeSticker = sticker;
            MosaicCollageActivity.this.activeSticker.setInEdit(true);
        }

        @Override // zalnetec.lensflare.d.EditableStickerView.StickerEventListener
        public void onReorder(EditableStickerView sticker) {
            MosaicCollageActivity.this.stickers.indexOf(sticker);
        }
    }

    @Override // zalnetec.lensflare.Views.TransformImageView.OnImageLongClickListener
    public void onLongPress(TransformImageView transformImageView) {
        this.selectedTile = transformImageView;
        Integer.parseInt(this.selectedTile.getTag().toString());
    }

    private void setActiveSticker(EditableStickerView sticker) {
        // Null before the first sticker exists; otherwise the old one leaves edit mode so only the
        // new one shows edit state.
        if (this.activeSticker != null) {
            this.activeSticker.setInEdit(false);
        }
        this.activeSticker = sticker;
        sticker.setInEdit(true);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 2 is the one the text action uses, and the image is added only when the
        // result carries isSave set to true.
        if (requestCode == 2 && intent != null && intent.getBooleanExtra("isSave", false)) {
            addSticker(BitmapFactory.decodeFile(intent.getStringExtra("ImagePath"), this.decodeOptions));
        }
    }

    /**
     * Each branch sets mode before showing its dialog, because applySelection reads mode when an
     * item is tapped.
     */
    @Override public void onActionSelected(int itemId) {
        switch (itemId) {
            case effectCode:
                this.mode = 4;
                showResourceDialog("Select Effect", CollageAssets.effectResIds);
                return;
            case frameCode:
                this.mode = 1;
                showGridDialog("Select Frame");
                return;
            case textCode:
                // The result comes back in onActivityResult under request code 2.
                startActivityForResult(new Intent(this, TextAddDialogActivity.class), 2);
                return;
            case doneCode:
                // The active sticker leaves edit mode before the container is captured into the
                // application's sharedBitmap, and the save screen starts after that capture.
                if (this.activeSticker != null) {
                    this.activeSticker.setInEdit(false);
                }
                ((MyApp) getApplication()).sharedBitmap = BitmapScaler.captureView(this.photoContainer);
                startActivity(new Intent(this, SaveShareActivity.class));
                return;
            case neonCode:
                this.mode = 3;
                showResourceDialog("Select Neon Sticker", CollageAssets.neonResIds);
                return;
            case stickerCode:
                this.mode = 2;
                showResourceDialog("Select Sticker", CollageAssets.stickerResIds);
                return;
            default:
                return;
        }
    }

    /**
     * The action codes that onClick hands to the ad loader and onActionSelected runs.
     */
    public final int effectCode = 1;
    public final int frameCode = 2;
    public final int textCode = 3;
    public final int doneCode = 4;
    public final int neonCode = 5;
    public final int stickerCode = 6;
    Random random = new Random();
    /**
     * Holds every sticker currently on the canvas; delete removes entries.
     */
    private ArrayList<EditableStickerView> stickers;

    /**
     * Builds a new dialog on every call and stores it in gridDialog so the item listener can
     * dismiss it. Touches outside do not cancel it, so it closes only through a pick; the items
     * are the current titles.
     */
    private void showGridDialog(final String title) {
        gridDialog = new Dialog(this);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        gridDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        gridDialog.setCanceledOnTouchOutside(false);
        gridDialog.setContentView(R.layout.dialog_gridview);
        gridDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = gridDialog.getWindow();
        TextView dialogTitle = (TextView) window.findViewById(R.id.dialog_grid_title);
        GridView gridArrays = (GridView) window.findViewById(R.id.grid_arrays);
        dialogTitle.setText(title);
        gridArrays.setAdapter(new FrameAdapter(this, this.titles, false));
        gridArrays.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MosaicCollageActivity.this.applySelection(position);
                MosaicCollageActivity.this.gridDialog.dismiss();
            }
        });
        gridDialog.show();
    }

    /**
     * Same layout and flow as the frame dialog, but items are resource ids; positions line up with
     * stickerResIds, neonResIds, or for effects with the filters list.
     */
    private void showResourceDialog(final String title, final int[] items) {
        resourceDialog = new Dialog(this);
        resourceDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        resourceDialog.setCanceledOnTouchOutside(false);
        resourceDialog.setContentView(R.layout.dialog_gridview);
        resourceDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = resourceDialog.getWindow();
        TextView dialogTitle = (TextView) window.findViewById(R.id.dialog_grid_title);
        GridView gridArrays = (GridView) window.findViewById(R.id.grid_arrays);
        dialogTitle.setText(title);
        gridArrays.setAdapter(new ResourceFrameAdapter(this, items, false));
        gridArrays.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MosaicCollageActivity.this.applySelection(position);
                MosaicCollageActivity.this.resourceDialog.dismiss();
            }
        });
        resourceDialog.show();
    }

    int clickCount;
    int mode;

    {
        // Starting at 4 makes the first counted toolbar click reach a multiple of five.
        this.clickCount = 4;
        // Until a button sets mode, applySelection ignores positions.
        this.mode = 0;
    }

    /**
     * A fresh list each time, so a layout change starts with no tiles; counts outside 1 to 5 leave
     * the list empty and titles unchanged.
     */
    private void loadTileSet() {
        this.tiles = new ArrayList<>();
        tiles.clear();
        tileCount = CollageAssets.photoPaths.size();
        if (tileCount == 1) {
            buildTiles(CollageAssets.set1Bases, CollageAssets.set1Tiles, CollageAssets.set1Points);
            titles = CollageAssets.set1Titles;
        } else if (tileCount == 2) {
            buildTiles(CollageAssets.set2Bases, CollageAssets.set2Tiles, CollageAssets.set2Points);
            titles = CollageAssets.set2Titles;
        } else if (tileCount == 3) {
            buildTiles(CollageAssets.set3Bases, CollageAssets.set3Tiles, CollageAssets.set3Points);
            titles = CollageAssets.set3Titles;
        } else if (tileCount == 4) {
            buildTiles(CollageAssets.set4Bases, CollageAssets.set4Tiles, CollageAssets.set4Points);
            titles = CollageAssets.set4Titles;
        } else if (tileCount == 5) {
            buildTiles(CollageAssets.set5Bases, CollageAssets.set5Tiles, CollageAssets.set5Points);
            titles = CollageAssets.set5Titles;
        }
    }

    /**
     * For each photo i, the overlay at row layoutIndex and column i serves as the mask, the photo
     * is loaded through it, and the tile is placed at the matching point.
     */
    private void buildTiles(String[] bases, String[][] overlays, Point[][] points) {
        for (int i = 0; i < this.tileCount; i++) {
            Bitmap mask = BitmapUtils.loadBitmap(this, overlays[this.layoutIndex][i]);
            Bitmap photo = BitmapUtils.loadMaskedBitmap(CollageAssets.photoPaths.get(i), this, mask);
            addTile(photo, mask, points[this.layoutIndex][i], i);
        }
        // Tile 0 becomes the default effect target whenever tiles are rebuilt.
        this.selectedTile = this.tiles.get(0);
        // Added after the tiles, so the FrameLayout draws the base image above them.
        addImageView(BitmapUtils.loadBitmap(this, bases[layoutIndex]));
    }

    private void addImageView(Bitmap bitmap) {
        ImageView imageView1 = new ImageView(this);
        imageView1.setImageBitmap(BitmapUtils.scaleBitmap(bitmap, this));
        photoContainer.addView(imageView1);
        // Touches on the base image take the current sticker out of edit mode; returning false
        // does not consume the event.
        imageView1.setOnTouchListener(new View.OnTouchListener() {
            @Override // android.view.View.OnTouchListener
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                if (MosaicCollageActivity.this.activeSticker != null) {
                    MosaicCollageActivity.this.activeSticker.setInEdit(false);
                }
                return false;
            }
        });
    }

    /**
     * i becomes the tag that applySelection later parses back into an index.
     */
    private void addTile(Bitmap bitmap, Bitmap mask, Point point, int i) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TransformImageView imageView = new TransformImageView(this);
        imageView.setTag(i);
        imageView.setOnLongClickListener(this);
        // The point goes through BitmapUtils.scalePoint before it becomes the top and left margins
        // that position the tile.
        Point scaledPoint = BitmapUtils.scalePoint(point, this);
        layoutParams.topMargin = scaledPoint.y;
        layoutParams.leftMargin = scaledPoint.x;
        imageView.setLayoutParams(layoutParams);
        // The mask is scaled before being passed, while the photo is passed as loaded.
        imageView.setBitmaps(bitmap, BitmapUtils.scaleBitmap(mask, this));
        imageView.setTransformation(true);
        tiles.add(imageView);
        photoContainer.addView(imageView);
    }

    private void createAdLoader() {
        // The activity itself is the listener.
        this.adLoader = new NativeAdLoader(this, this);
    }
}
