/*
 * Shows emergency contacts, one row each, with the name, phone and relationship in EditText
 * fields. The list comes from setContacts and must be set before the list view asks for a count.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.bean.Emergencycontact;
import com.calvivan.R;

import java.util.List;

public class EmyContactAdapter extends BaseAdapter
{

	public List<Emergencycontact> getContacts() {
		return contacts;
	}

	public void setContacts(List<Emergencycontact> contacts) {
		this.contacts = contacts;
	}

	private Context mContext;
	private List<Emergencycontact> contacts ;
	
	public EmyContactAdapter(Context mContext)
	{
		this.mContext = mContext;
	}

	@Override
	public int getCount()
	{
		return contacts.size();
	}

	@Override
	public Object getItem(int position)
	{
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new row is inflated on every call; convertView is not reused.
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.adapter_emergencycontact, null);
		EditText contactName = (EditText)view.findViewById(R.id.emecyContactName) ;
		EditText contactPhone = (EditText)view.findViewById(R.id.emecyContactPhone) ;
		EditText contactRelation = (EditText)view.findViewById(R.id.emecyContactRelation) ;
		// The fields are filled from the contact at this position; nothing here reads edits back
		// into the list.
		Emergencycontact ec = contacts.get(position) ;
		contactName.setText(ec.getUsername()) ;
		contactPhone.setText(ec.getUserphone()) ;
		contactRelation.setText(ec.getRelationship()) ;
		
		return view;
	}

}
