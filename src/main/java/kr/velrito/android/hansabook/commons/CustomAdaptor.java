/*
 * ArrayAdapter that builds each row itself: it reuses the recycled view or inflates the given
 * layout, then hands the view to an IListItemController to fill from the backing list.
 */
package kr.velrito.android.hansabook.commons;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public class CustomAdaptor<T1> extends ArrayAdapter<T1> {
	private Context context;
	private LayoutInflater inflater;
	private int textViewResourceId;
	private List<T1> items;
	private IListItemController controler;

	public CustomAdaptor(Context context, int textViewResourceId,
			List<T1> objects, IListItemController controler) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.textViewResourceId = textViewResourceId;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = objects;
		this.controler = controler;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		if (convertView != null) {
			v = convertView;
		} else {
			// Inflating with a null root means the row layout's own layout_ attributes are not
			// resolved against the parent.
			v = inflater.inflate(textViewResourceId, null);
		}

		// Without a controller, the inflated row is returned unfilled.
		if (controler != null)
			v = controler.controlView(items, position, v, parent);

		return v;
	}

	public interface IListItemController<T1> {
		public View controlView(List<T1> items, int position, View convertView, ViewGroup parent);
	}
}
