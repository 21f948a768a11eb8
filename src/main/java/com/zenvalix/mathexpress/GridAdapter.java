/*
 * Adapter that gives a grid the game's prebuilt cell views, one per position, with a single view
 * type and every cell enabled. The cell count and the cells themselves live on the game, so the
 * grid follows whatever the game holds when it asks.
 */
package com.zenvalix.mathexpress;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class GridAdapter extends BaseAdapter
{
	final ExpressGame game;

	public GridAdapter(ExpressGame game)
	{
		super();
		this.game = game;
	}

	@Override
	public boolean areAllItemsEnabled()
	{
		return true;
	}

	@Override
	public int getCount()
	{
		return game.cellCount;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public int getItemViewType(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Returns the stored cell and ignores convertView, so views are never recycled. The game's
		// cells must hold at least cellCount entries.
		return game.cells.get(position);
	}

	@Override
	public int getViewTypeCount()
	{
		return 1;
	}

	@Override
	public boolean isEnabled(int position)
	{
		return true;
	}
}
