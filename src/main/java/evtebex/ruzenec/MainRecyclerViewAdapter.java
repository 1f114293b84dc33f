/*
 * Binds a list of MainRowData rows to main_row item views for a RecyclerView. Each bind sets the
 * name text and copies the row's own position number into the holder, whose click handler uses it
 * to choose what to open. A serif font is applied when MainScreen.serif is set.
 */
package evtebex.ruzenec;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class MainRecyclerViewAdapter extends RecyclerView.Adapter<MainRecyclerViewHolder> {

	private List<MainRowData> itemList;
	private Context context;
	boolean life;

	public MainRecyclerViewAdapter(Context context, List<MainRowData> itemList, boolean life) {
		this.itemList = itemList;
		this.context = context;
        this.life = life;
	}

	@Override
	public MainRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_row, null);
		return new MainRecyclerViewHolder(layoutView,context);
	}

	@Override
	public void onBindViewHolder(MainRecyclerViewHolder holder, int position) {
		// With life set, the row's id string goes to the holder and no icon image is set;
		// otherwise the row's icon resource is shown.
		if(life)
			holder.id = itemList.get(position).id;
		else
			holder.icon.setImageResource(itemList.get(position).icon);

		holder.name.setText(itemList.get(position).name);
		holder.position = itemList.get(position).position;
		if (MainScreen.serif) {
			holder.name.setTypeface(Typeface.SERIF);
		}
	}

	@Override
	public int getItemCount() {
		return this.itemList.size();
	}
}
