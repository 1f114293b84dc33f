/*
 * Holds one main-list row's views and opens the screen that row stands for when it is tapped. The
 * adapter fills name, icon or id, and position on each bind. onClick switches on position and
 * starts an activity through the stored context, passing an int "id" extra to the screens that
 * take one. A NullPointerException raised along the way sends the user to Splash instead.
 */
package evtebex.ruzenec;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class MainRecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
	public TextView name;
	public ImageView icon;
	/**
	 * The context handed in by the adapter, rather than the item view's own, is the one used to
	 * start activities.
	 */
	public Context context;
	public String id;
	/**
	 * The row's own number from MainRowData, not the adapter index, so the list order and the menu
	 * numbering are independent.
	 */
	int position;

	public MainRecyclerViewHolder(View itemView, Context context) {
		super(itemView);
		itemView.setOnClickListener(this);
		this.name = itemView.findViewById(R.id.name);
		this.icon = itemView.findViewById(R.id.number);
		this.context = context;
	}

	@Override
	public void onClick(View view) {
	    try{
            // Row numbers outside 1–16 do nothing. Rosary gets id 6 for row 1, 0–3 for rows 2–5
            // and 4–5 for rows 11–12; Mercy and Mary get 0 or 1; Preference, About and Mary12 get
            // no extra.
            switch (position){
                case 1:
                    Intent intent = new Intent(context, Rosary.class);
                    intent.putExtra("id",6);
                    context.startActivity(intent);
                    break;
                case 2:
                    Intent intent2 = new Intent(context,Rosary.class);
                    intent2.putExtra("id",0);
                    context.startActivity(intent2);
                    break;
                case 3:
                    Intent intent3 = new Intent(context,Rosary.class);
                    intent3.putExtra("id",1);
                    context.startActivity(intent3);
                    break;
                case 4:
                    Intent intent4 = new Intent(context,Rosary.class);
                    intent4.putExtra("id",2);
                    context.startActivity(intent4);
                    break;
                case 5:
                    Intent intent5 = new Intent(context,Rosary.class);
                    intent5.putExtra("id",3);
                    context.startActivity(intent5);
                    break;
                case 6:
                    Intent intent6 = new Intent(context, Mercy.class);
                    intent6.putExtra("id", 0);
                    context.startActivity(intent6);
                    break;
                case 7:
                    Intent intent7 = new Intent(context,Preference.class);
                    context.startActivity(intent7);
                    break;
                case 8:
                    Intent intent8 = new Intent(context,About.class);
                    context.startActivity(intent8);
                    break;
                case 9:
                    Intent intent9 = new Intent(context, Mary.class);
                    intent9.putExtra("id",0);
                    context.startActivity(intent9);
                    break;
                case 10:
                    Intent intent10 = new Intent(context, Mary.class);
                    intent10.putExtra("id",1);
                    context.startActivity(intent10);
                    break;
                case 11:
                    Intent intent11 = new Intent(context, Rosary.class);
                    intent11.putExtra("id",4);
                    context.startActivity(intent11);
                    break;
                case 12:
                    Intent intent12 = new Intent(context, Rosary.class);
                    intent12.putExtra("id",5);
                    context.startActivity(intent12);
                    break;
                case 13:
                    Intent intent13 = new Intent(context, Mercy.class);
                    intent13.putExtra("id", 1);
                    context.startActivity(intent13);
                    break;
                // Franciscus reads 0 as the pain set and 1 as the happy set.
                case 14:
                    Intent intent14 = new Intent(context, Franciscus.class);
                    intent14.putExtra("id", 0);
                    context.startActivity(intent14);
                    break;
                case 15:
                    Intent intent15 = new Intent(context, Franciscus.class);
                    intent15.putExtra("id", 1);
                    context.startActivity(intent15);
                    break;
                case 16:
                    Intent intent16 = new Intent(context, Mary12.class);
                    context.startActivity(intent16);
                    break;
            }
        } catch (NullPointerException e) {
            Intent spl = new Intent(context, Splash.class);
            context.startActivity(spl);
        }
	}
}
