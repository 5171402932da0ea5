/*
 * Shows a fixed company introduction. The text in the text field is put into the layout's text
 * view, and tapping the back image closes the screen. The layout must be set before initView runs
 * its lookups.
 */
package com.calvivan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.utils.MyApplication;

/**
 * 公司简介页面
 */
public class AboutUsCompany extends Activity implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvText;
    /**
     * Leading tab characters indent each of the two paragraphs, and the newline separates them.
     */
    private String text = "\t\t\t 示例健康科技有限公司是示范研究院旗下企业，是甲主管部门的开展的健康促进智能网络（试点）项目（以下简称“试点项目”）的技术支持单位；是一家集研发、生产、销售和服务为一体的新型现代化企业，是专业为智慧病房系统、智慧护士站系统、家庭健康智能管理系统建设提供整体解决方案的规划大师。公司产品整合了穿戴式医疗设备技术、移动医疗技术、互联网技术、物联网技术、O2O创新服务模式；\n" + 
            "\t\t\t 公司秉承“内省、进取、科技、创新”的经营理念。公司已经成功申请了52项专利技术，客户有甲主管部门、甲医学院、甲区卫生局、甲健康科技公司、甲通信公司、甲大学附属医院、甲市人民医院、乙市人民医院、甲区中医院、甲市妇幼保健院、丙市医院、甲开发区中心医院、甲市第三人民医院、甲区慢性病防治院；公司专家团队有示范研究院（张三  博士）、李四（海归，乙科技有限公司）、赵六（医学硕士、卫生经济学博士、某海外医学院访问学者、卫生管理研究员，丁市儿童医院院长）。";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.aboutcompany);
        MyApplication.getInstance().addActivity(this);
        initView();
    }
    private void initView() {
        mTvText = (TextView) findViewById(R.id.text);
        mIvBack = (ImageView) findViewById(R.id.AboutusActivity_back);
        mTvText.setText(text);
        mIvBack.setOnClickListener(this);
    }
    /**
     * Only the back image has this listener registered, so every click that arrives here closes
     * the screen.
     */
    @Override
    public void onClick(View v) {
       finish();
    }

}
