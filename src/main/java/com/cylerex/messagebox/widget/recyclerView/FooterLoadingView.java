/*
 * Builds a list footer from an inflated layout that shows either a progress view or one of three
 * hint strings, and has an adjustable bottom margin on its content. The constructor inflates the
 * children, caches references to them, and then calls setState(0), so every instance starts with
 * the read-more hint. setState and the margin methods afterwards work only on those cached views.
 */
package com.cylerex.messagebox.widget.recyclerView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerex.boxmessage.R;

public class FooterLoadingView extends LinearLayout {


    private Context context;

    private View footerContent;
    private View loadingView;
    private TextView hintView;

    public FooterLoadingView (Context context) {
        super(context);
        this.context=context;
        initView();
        setState(0);
    }


    private void initView(){
        // Inflating with a null root attaches nothing and returns the layout's own root, so it is
        // added by hand below and given match-width, wrap-height params of this LinearLayout.
        LinearLayout moreView= (LinearLayout) LayoutInflater.from(context).inflate(R.layout.footer_loading_view,null);
        addView(moreView);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        moreView .setLayoutParams(layoutParams);

        footerContent = moreView.findViewById(R.id.footer_content);
        loadingView = moreView.findViewById(R.id.pull_Loading_view);
        hintView = (TextView)moreView.findViewById(R.id.footer_hint_TextView);
    }



    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams)footerContent.getLayoutParams();
        return lp.bottomMargin;
    }

    public void setBottomMargin(int height) {
        // Negative heights are ignored and leave the current margin in place, so 0 is the smallest
        // value that can be set.
        if (height < 0) return ;
        LayoutParams lp = (LayoutParams)footerContent.getLayoutParams();
        lp.bottomMargin = height;
        footerContent.setLayoutParams(lp);
    }

    // 1: loading more, 2: progress view, 3: loading finished, otherwise: read more
    public void setState(int state) {
        // Both children are reset to INVISIBLE before the branch, so nothing from the previous
        // state stays shown. Using INVISIBLE rather than GONE keeps their space, so the footer
        // height does not jump between states.
        footerContent.setVisibility(VISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
        hintView.setVisibility(View.INVISIBLE);

        if (state == 1) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.loading_more);
        } else if (state == 2) {
            loadingView.setVisibility(View.VISIBLE);

        } else  if (state == 3) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.loading_finish);
        } else  {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.read_more);
        }
    }

}
