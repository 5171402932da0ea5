/*
 * Shows a fixed seven-row grid of family disease history. Row 0 is a header naming four relatives
 * as column titles, and rows 1 to 6 each name one disease in the first column. For each disease
 * row, every FamilyDisInfo whose disease matches that row turns the matching relative's column
 * red. getView reads the list given to the three-argument constructor.
 */
package com.cf.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cf.entity.FamilyDisInfo;
import com.calvivan.R;

import java.util.ArrayList;

public class FamilyDisInfoAdapter extends BaseAdapter{
	 private LayoutInflater mInflater = null;
	 private ArrayList<FamilyDisInfo> familyDisInfos;
	private Context context;
	private Handler  handler;
	  public FamilyDisInfoAdapter(Context context) {

	        this.context = context;
	        this.mInflater = LayoutInflater.from(context);

	    }
	  public FamilyDisInfoAdapter(Context context, ArrayList<FamilyDisInfo> familyDisInfos,Handler handler) {

	        this.context = context;
	        this.handler = handler;
	        this.familyDisInfos=familyDisInfos;
	        this.mInflater = LayoutInflater.from(context);

	    }
	@Override
	public int getCount() {
		// There are always seven rows, the header plus six diseases, whatever the list size; the
		// list only decides the colours.
		return 7;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row index itself, not a FamilyDisInfo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so no red background
		// from an earlier row can carry over.
		View view = mInflater.inflate(R.layout.familydis_item, null);
		 TextView familyDisTvOne = (TextView)view.findViewById(R.id.familyDisTvOne);
		 TextView familyDisTvTwo = (TextView)view.findViewById(R.id.familyDisTvTwo);
		 TextView familyDisTvThree = (TextView)view.findViewById(R.id.familyDisTvThree);
		 TextView familyDisTvFour = (TextView)view.findViewById(R.id.familyDisTvFour);
		 TextView familyDisTvFive = (TextView)view.findViewById(R.id.familyDisTvFive);
			// Every entry is checked against the current row, so several entries can mark several
			// columns in one row. Relatives not among the four known names are ignored.
			if (familyDisInfos.size()!=0) {
				
				for (int i = 0; i < familyDisInfos.size(); i++) {
					// The disease text compared here must equal the label the row gets below.
					// Father, mother, siblings and children map to TvTwo, TvThree, TvFour and
					// TvFive in every disease branch.
					if (position==1 && familyDisInfos.get(i).getDiseaseName().equals("高血压")) {
						
						if (familyDisInfos.get(i).getFamilyMember().equals("父亲")) {
							familyDisTvTwo.setBackgroundColor(Color.RED);
						}
						else if (familyDisInfos.get(i).getFamilyMember().equals("母亲")) {
							familyDisTvThree.setBackgroundColor(Color.RED);
						}
						else if (familyDisInfos.get(i).getFamilyMember().equals("兄弟姐妹")) {
							familyDisTvFour.setBackgroundColor(Color.RED);
						}
						else if (familyDisInfos.get(i).getFamilyMember().equals("子女")) {
							familyDisTvFive.setBackgroundColor(Color.RED);
						}
						
					}
					// Rows 2 to 6 repeat the same check, each with the disease text shown in its
					// own first column.
					if (position==2 && familyDisInfos.get(i).getDiseaseName().equals("糖尿病")) {
						
						if (familyDisInfos.get(i).getFamilyMember().equals("父亲")) {
							familyDisTvTwo.setBackgroundColor(Color.RED);
						}
						else if (familyDisInfos.get(i).getFamilyMember().equals("母亲")) {
							familyDisTvThree.setBackgroundColor(Color.RED);
						}
						else if (familyDisInfos.get(i).getFamilyMember().equals("兄弟姐妹")) {
							familyDisTvFour.setBackgroundColor(Color.RED);
						}
						else if (familyDisInfos.get(i).getFamilyMember().equals("子女")) {
							familyDisTvFive.setBackgroundColor(Color.RED);
						}
						
					}
					if (position==3 && familyDisInfos.get(i).getDiseaseName().equals("冠心病")) {
						
						if (familyDisInfos.get(i).getFamilyMember().equals("父亲")) {
							familyDisTvTwo.setBackgroundColor(Color.RED);
						}
						else if (familyDisInfos.get(i).getFamilyMember().equals("母亲")) {
							familyDisTvThree.setBackgroundColor(Color.RED);
						}
						else if (familyDisInfos.get(i).getFamilyMember().equals("兄弟姐妹")) {
							familyDisTvFour.setBackgroundColor(Color.RED);
						}
						else if (familyDisInfos.get(i).getFamilyMember().equals("子女")) {
							familyDisTvFive.setBackgroundColor(Color.RED);
						}
						
					}
					if (position==4 && familyDisInfos.get(i).getDiseaseName().equals("恶性肿瘤")) {
						
						if (familyDisInfos.get(i).getFamilyMember().equals("父亲")) {
							familyDisTvTwo.setBackgroundColor(Color.RED);
						}
						else if (familyDisInfos.get(i).getFamilyMember().equals("母亲")) {
							familyDisTvThree.setBackgroundColor(Color.RED);
						}
						else if (familyDisInfos.get(i).getFamilyMember().equals("兄弟姐妹")) {
							familyDisTvFour.setBackgroundColor(Color.RED);
						}
						else if (familyDisInfos.get(i).getFamilyMember().equals("子女")) {
							familyDisTvFive.setBackgroundColor(Color.RED);
						}
						
					}
					if (position==5 && familyDisInfos.get(i).getDiseaseName().equals("脑卒中")) {
						
						if (familyDisInfos.get(i).getFamilyMember().equals("父亲")) {
							familyDisTvTwo.setBackgroundColor(Color.RED);
						}
						else if (familyDisInfos.get(i).getFamilyMember().equals("母亲")) {
							familyDisTvThree.setBackgroundColor(Color.RED);
						}
						else if (familyDisInfos.get(i).getFamilyMember().equals("兄弟姐妹")) {
							familyDisTvFour.setBackgroundColor(Color.RED);
						}
						else if (familyDisInfos.get(i).getFamilyMember().equals("子女")) {
							familyDisTvFive.setBackgroundColor(Color.RED);
						}
						
					}
					// No branch tests position 0, so the header row is never coloured.
					if (position==6 && familyDisInfos.get(i).getDiseaseName().equals("慢性阻塞性肺疾病")) {
						
						if (familyDisInfos.get(i).getFamilyMember().equals("父亲")) {
							familyDisTvTwo.setBackgroundColor(Color.RED);
						}
						else if (familyDisInfos.get(i).getFamilyMember().equals("母亲")) {
							familyDisTvThree.setBackgroundColor(Color.RED);
						}
						else if (familyDisInfos.get(i).getFamilyMember().equals("兄弟姐妹")) {
							familyDisTvFour.setBackgroundColor(Color.RED);
						}
						else if (familyDisInfos.get(i).getFamilyMember().equals("子女")) {
							familyDisTvFive.setBackgroundColor(Color.RED);
						}
						
					}
				}
				
			}
		// Labels are set after colouring. The header fills the four relative cells and leaves
		// TvOne as the layout has it; disease rows fill only TvOne.
		if (position==0) {
			familyDisTvTwo.setText("父亲");
			familyDisTvThree.setText("母亲");
			familyDisTvFour.setText("兄弟姐妹");
			familyDisTvFive.setText("子女");
		}else if (position==1) {
			familyDisTvOne.setText("高血压");
		}else if (position==2) {
			familyDisTvOne.setText("糖尿病");
		}else if (position==3) {
			familyDisTvOne.setText("冠心病");
		}else if (position==4) {
			familyDisTvOne.setText("恶性肿瘤");
		}else if (position==5) {
			familyDisTvOne.setText("脑卒中");
		}else if (position==6) {
			familyDisTvOne.setText("慢性阻塞性肺疾病");
		}
		
		familyDisTvTwo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
			}
		});
		familyDisTvThree.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
			}
		});
		familyDisTvFour.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
			}
		});
		familyDisTvFive.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
			}
		});
		return view;
	}

}
