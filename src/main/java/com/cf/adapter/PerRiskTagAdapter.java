/*
 * Fills a fixed nine-row list of health indicators from one PerRiskTotalReport: body mass index,
 * waistline, blood pressure, fasting blood sugar, blood uric acid, total cholesterol,
 * triglycerides, and high- and low-density lipoprotein. getCount fixes the number of rows. getView
 * then picks each row's label, value, reference text and icon by position, and turns the value red
 * when it falls outside a hard-coded limit. Each inflated row keeps its looked-up child views in a
 * ViewHolder stored as the view tag, so recycled rows skip the lookups. getView reads the report
 * on every row except the uric acid row, so a report must have been given through the two-argument
 * constructor.
 */
package com.cf.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cf.entity.PerRiskTotalReport;
import com.calvivan.R;

/**
 * Keeps the inflater, context and report for the adapter's lifetime. In the shown code the report
 * is set only by a constructor and is only read afterwards.
 */
public class PerRiskTagAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context context;
    private PerRiskTotalReport perRiskTotalReport;

    /**
     * Builds the inflater from the given context and stores no report.
     */
    public PerRiskTagAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Stores the report that getView reads for every row except the uric acid row.
     */
    public PerRiskTagAdapter(Context context, PerRiskTotalReport perRiskTotalReport) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.perRiskTotalReport = perRiskTotalReport;
    }

    @Override
    public int getCount() {
        // The count is fixed rather than taken from data. It must stay equal to the positions 0 to
        // 8 handled in getView. A higher count would give rows that no branch fills, so a recycled
        // row would show its previous contents.
        return 9;
    }

    @Override
    public Object getItem(int position) {
        // Rows have no backing item objects, so the position itself comes back boxed as an
        // Integer, for example 3 for the blood sugar row.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A null convertView means a fresh row must be inflated and its children looked up once.
        // Otherwise the list is recycling an earlier row, and the holder saved in its tag is
        // reused.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.risktag_item, null);

            holder = new ViewHolder();
            holder.riskTagNameFlagTv = (TextView) convertView.findViewById(R.id.riskTagNameFlagTv);
            holder.riskTagNameTv = (TextView) convertView.findViewById(R.id.riskTagNameTv);
            holder.riskTagNumberFlagTv = (TextView) convertView.findViewById(R.id.riskTagNumberFlagTv);
            holder.riskTagNumberTv = (TextView) convertView.findViewById(R.id.riskTagNumberTv);
            holder.riskHealthyTagIv = (ImageView) convertView.findViewById(R.id.riskHealthyTagIv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every branch writes all four texts of the row, because a recycled view still holds the
        // previous row's label, value and reference.
        if (position == 0) {
            holder.riskTagNameFlagTv.setText("BMI");
            // Compares against the four-letter text "null", not a Java null reference. The getter
            // must return a non-null string, and any other value must parse as a number or
            // parseDouble throws NumberFormatException.
            if (perRiskTotalReport.getBmi().equals("null")) {
                holder.riskTagNameTv.setText("");
                holder.riskTagNumberTv.setText("");
            } else {
                holder.riskTagNameTv.setText(perRiskTotalReport.getBmi());
                holder.riskTagNumberTv.setText(perRiskTotalReport.getBmiNormal());
                // 18.5 stays black, while 18.4 or 24 and above turn red, as the reference range says.
                if (Double.parseDouble(perRiskTotalReport.getBmi()) < 18.5 || Double.parseDouble(perRiskTotalReport.getBmi()) >= 24) {
                    holder.riskTagNameTv.setTextColor(Color.RED);
                } else {
                    holder.riskTagNameTv.setTextColor(Color.BLACK);
                }
            }

            // The reference label is set whether or not a value is present.
            holder.riskTagNumberFlagTv.setText("参考值");
            holder.riskHealthyTagIv.setPadding(15, 15, 15, 15);
            holder.riskHealthyTagIv.setBackgroundResource(R.drawable.bmi);


        } else if (position == 1) {
            // Waistline has no limit check, so a present value is always shown in black next to
            // its reference text.
            holder.riskTagNameFlagTv.setText("腰围(cm)");
            if (perRiskTotalReport.getWaistline().equals("null")) {
                holder.riskTagNameTv.setText("");
                holder.riskTagNumberTv.setText("");
            } else {
                holder.riskTagNameTv.setText(perRiskTotalReport.getWaistline());
                holder.riskTagNameTv.setTextColor(Color.BLACK);
                holder.riskTagNumberTv.setText(perRiskTotalReport.getWaistlineNormal());
            }

            holder.riskTagNumberFlagTv.setText("参考值");
            holder.riskHealthyTagIv.setPadding(15, 15, 15, 15);
            holder.riskHealthyTagIv.setBackgroundResource(R.drawable.yw);
        } else if (position == 2) {
            holder.riskTagNameFlagTv.setText("血压(mmH)");
            // Both readings must be present. If either one is the text "null", the whole row is
            // blanked and no part of the pair is shown.
            if (perRiskTotalReport.getHightBloodPressure().equals("null") || perRiskTotalReport.getLowBloodPressure().equals("null")) {
                holder.riskTagNameTv.setText("");
                holder.riskTagNumberTv.setText("");
            } else {

                // Shown in systolic/diastolic form, for example "130/85"; app-wide the systolic
                // reading travels as lowBloodPressure. The two limits are checked separately, so
                // either reading alone can turn the value red. The reference text is the same
                // either way.
                holder.riskTagNameTv.setText(perRiskTotalReport.getLowBloodPressure() + "/" + perRiskTotalReport.getHightBloodPressure());
                holder.riskTagNameTv.setTextColor(Color.BLACK);
                // Unlike the other rows, this reference text is fixed here rather than taken from
                // the report.
                holder.riskTagNumberTv.setText("<120" + "/" + "80");
                // For example, with readings 118 and 85, 118 is below 120 and stays black, but 85
                // is above 80, so the value still turns red. A reading of exactly 120 turns red,
                // while exactly 80 does not.
                if (Double.parseDouble(perRiskTotalReport.getLowBloodPressure()) >= 120) {
                    holder.riskTagNameTv.setTextColor(Color.RED);
                }
                if (Double.parseDouble(perRiskTotalReport.getHightBloodPressure()) > 80) {
                    holder.riskTagNameTv.setTextColor(Color.RED);
                }
            }
            holder.riskTagNumberFlagTv.setText("参考值");
            holder.riskHealthyTagIv.setPadding(15, 15, 15, 15);
            holder.riskHealthyTagIv.setBackgroundResource(R.drawable.xy);
            perRiskTotalReport.getBloodPressureBoolean();
            perRiskTotalReport.getBloodPressureDegree();
        } else if (position == 3) {
            holder.riskTagNameFlagTv.setText("空腹血糖(mmoL)");
            if (perRiskTotalReport.getFastingBloodSugar().equals("null")) {
                holder.riskTagNameTv.setText("");
                holder.riskTagNumberTv.setText("");
            } else {
                holder.riskTagNameTv.setText(perRiskTotalReport.getFastingBloodSugar());
                holder.riskTagNameTv.setTextColor(Color.BLACK);
                holder.riskTagNumberTv.setText(perRiskTotalReport.getFastingBloodSugarNormal());
                // The value is turned red only when it is above 6.1. 6.1 itself does not count.
                if (Double.parseDouble(perRiskTotalReport.getFastingBloodSugar()) > 6.1) {
                    holder.riskTagNameTv.setTextColor(Color.RED);
                }
            }

            holder.riskTagNumberFlagTv.setText("参考值");

            holder.riskHealthyTagIv.setPadding(15, 15, 15, 15);
            holder.riskHealthyTagIv.setBackgroundResource(R.drawable.kfxt);
        } else if (position == 4) {
            // No report field is read for uric acid, so this row always shows an empty value and
            // reference under its label and icon.
            holder.riskTagNameFlagTv.setText("血尿酸");
            holder.riskTagNameTv.setText("");
            holder.riskTagNumberFlagTv.setText("参考值");
            holder.riskTagNumberTv.setText("");
            holder.riskHealthyTagIv.setBackgroundResource(R.drawable.xns);
        } else if (position == 5) {
            holder.riskTagNameFlagTv.setText("总胆固醇(mmoL)");
            // Total cholesterol follows the same pattern: blank on the text "null", otherwise the
            // value and its reference text from the report.
            if (perRiskTotalReport.getTotalCholesterol().equals("null")) {
                holder.riskTagNameTv.setText("");
                holder.riskTagNumberTv.setText("");
            } else {
                holder.riskTagNameTv.setText(perRiskTotalReport.getTotalCholesterol());
                holder.riskTagNumberTv.setText(perRiskTotalReport.getTotalCholesterolNormal());
                holder.riskTagNameTv.setTextColor(Color.BLACK);
                // Red at 5.18 and above, as the reference range says.
                if (Double.parseDouble(perRiskTotalReport.getTotalCholesterol()) >= 5.18) {

                    holder.riskTagNameTv.setTextColor(Color.RED);
                }
            }
            holder.riskHealthyTagIv.setBackgroundResource(R.drawable.zdgc);
            holder.riskTagNumberFlagTv.setText("参考值");

        } else if (position == 6) {
            // Triglycerides follow the same pattern as the rows above, with the icon also set
            // again after the check.
            holder.riskTagNameFlagTv.setText("甘油三酯(mmoL)");
            if (perRiskTotalReport.getTriglycerides().equals("null")) {
                holder.riskTagNameTv.setText("");
                holder.riskTagNumberTv.setText("");
            } else {
                holder.riskTagNameTv.setText(perRiskTotalReport.getTriglycerides());
                holder.riskTagNumberTv.setText(perRiskTotalReport.getTriglyceridesNormal());
                holder.riskHealthyTagIv.setBackgroundResource(R.drawable.gysz);
                holder.riskTagNameTv.setTextColor(Color.BLACK);
                // Red only above 1.7. A value of exactly 1.7 stays black.
                if (Double.parseDouble(perRiskTotalReport.getTriglycerides()) > 1.7) {

                    holder.riskTagNameTv.setTextColor(Color.RED);
                }
            }

            holder.riskTagNumberFlagTv.setText("参考值");
            holder.riskHealthyTagIv.setPadding(15, 15, 15, 15);
            holder.riskHealthyTagIv.setBackgroundResource(R.drawable.gysz);
        } else if (position == 7) {
            // This row checks the value before it sets its label. The order has no effect, since
            // nothing between them reads the label.
            if (perRiskTotalReport.getHighDensityLipoprotein().equals("null")) {


                holder.riskTagNameTv.setText("");
                holder.riskTagNumberTv.setText("");
            } else {
                // Writes the reference text to the log under the tag "High" before it is shown.
                Log.i("High", perRiskTotalReport.getHighDensityLipoproteinNormal());
                holder.riskTagNameTv.setText(perRiskTotalReport.getHighDensityLipoprotein());
                holder.riskTagNumberTv.setText(perRiskTotalReport.getHighDensityLipoproteinNormal());
                holder.riskTagNameTv.setTextColor(Color.BLACK);
                // Red only below 1.04. A value of exactly 1.04 stays black.
                if (Double.parseDouble(perRiskTotalReport.getHighDensityLipoprotein()) < 1.04) {

                    holder.riskTagNameTv.setTextColor(Color.RED);
                }
            }

            holder.riskTagNameFlagTv.setText("高密度脂蛋白(mmoL)");
            holder.riskTagNumberFlagTv.setText("参考值");
            holder.riskHealthyTagIv.setPadding(15, 15, 15, 15);
            holder.riskHealthyTagIv.setBackgroundResource(R.drawable.gmdzdb);
        } else if (position == 8) {
            holder.riskTagNameFlagTv.setText("低密度脂蛋白(mmoL)");
            // Low-density lipoprotein uses an upper limit like triglycerides. For example, 3.38
            // turns red and 3.37 stays black.
            if (perRiskTotalReport.getLowDensityLipoprotein().equals("null")) {
                holder.riskTagNameTv.setText("");
                holder.riskTagNumberTv.setText("");
            } else {
                holder.riskTagNameTv.setText(perRiskTotalReport.getLowDensityLipoprotein());
                holder.riskTagNumberTv.setText(perRiskTotalReport.getLowDensityLipoproteinNormal());
                holder.riskTagNameTv.setTextColor(Color.BLACK);
                // Red only above 3.37. A value of exactly 3.37 stays black.
                if (Double.parseDouble(perRiskTotalReport.getLowDensityLipoprotein()) > 3.37) {

                    holder.riskTagNameTv.setTextColor(Color.RED);
                }
            }

            holder.riskTagNumberFlagTv.setText("参考值");
            holder.riskHealthyTagIv.setPadding(15, 15, 15, 15);
            holder.riskHealthyTagIv.setBackgroundResource(R.drawable.dmdzdb);
        }
        // When a row was recycled, this is the same view that came in, now filled with this
        // position's content.
        return convertView;
    }

    /**
     * 存放控件
     */
    public class ViewHolder {
        /**
         * Filled once, when a row is inflated in getView, and reached afterwards through the row's
         * tag: two labels, the value, the reference text and the icon.
         */
        public TextView riskTagNameFlagTv, riskTagNameTv, riskTagNumberFlagTv, riskTagNumberTv;
        public ImageView riskHealthyTagIv;
        public RelativeLayout riskRecordRl;
    }

}
