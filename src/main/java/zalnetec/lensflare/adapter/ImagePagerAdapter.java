/*
 * Pager adapter that shows each image file path as one page holding a ZoomImageView. The ViewPager
 * asks for pages to be created and removed as it scrolls. The page's root view doubles as the key
 * object that links instantiateItem, destroyItem and isViewFromObject.
 */
package zalnetec.lensflare.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zalnetec.lensflare.activity.ZoomImageView;
import zalnetec.lensflare.photo.collage.instacollage.photomaker.R;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
	
	private List<String> imagePaths = null;
	private Context context = null;
	
	public ImagePagerAdapter(Context context, List<String> imagePaths) {
		this.imagePaths = imagePaths;
		this.context = context;
	}

	@Override
	public int getCount() {
		return (imagePaths != null ? imagePaths.size() : 0);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View imgLayout = inflater.inflate(R.layout.viewpager_item, container, false);
        
        ZoomImageView imgView = (ZoomImageView) imgLayout.findViewById(R.id.imageView);
        // decodeFile decodes the file at full resolution with no downsampling, and returns null
        // when the path cannot be decoded.
        Bitmap bmt = BitmapFactory.decodeFile(imagePaths.get(position));
        imgView.setImageBitmap(bmt);
		
        container.addView(imgLayout);
		// The inflated layout is returned as the page key, so isViewFromObject can compare it
		// directly with the view, and destroyItem can cast it back to remove it.
		return imgLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

}
