/*
 * Shows a summary of the route held by the navigation SDK's route-plan manager. It lists start and
 * end labels with coordinates taken from the extras, the total distance and every route node with
 * its coordinates. Names fall back from the extras to the start-node extra or the last route node,
 * and finally to "未知地点".
 */
package com.lc.suyundriver.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.lc.suyundriver.R;
import com.zcx.helper.bound.BoundView;

import java.util.List;

/**
 * 导航：算路成功后显示起点、终点和途经点
 */
public class DemoGuideActivity extends BaseActivity {

    @BoundView(R.id.tv_start)
    private TextView tv_start;
    @BoundView(R.id.tv_end)
    private TextView tv_end;
    @BoundView(R.id.tv_distance)
    private TextView tv_distance;
    @BoundView(R.id.tv_nodes)
    private TextView tv_nodes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_guide);
        setBackTrue();
        setTitleName("导航");
        Bundle bundle = getIntent().getExtras();
        // A missing extras bundle is replaced by an empty one, so the lookups below give null
        // instead of throwing.
        if (bundle == null) {
            bundle = new Bundle();
        }
        BNRoutePlanNode startNode = (BNRoutePlanNode) bundle.getSerializable("routePlanNode");
        List<BNRoutePlanNode> nodes = BaiduNaviManagerFactory.getRoutePlanManager().getRouteNodes();
        //名称未传时取路线两端节点的名称
        String sName = bundle.getString("sName");
        if (TextUtils.isEmpty(sName) && startNode != null) {
            sName = startNode.getName();
        }
        String eName = bundle.getString("eName");
        // When eName is absent, the last route node stands in for the destination name.
        if (TextUtils.isEmpty(eName) && nodes.size() > 0) {
            eName = nodes.get(nodes.size() - 1).getName();
        }
        // Coordinate extras are concatenated as they are, so a missing one prints as "null".
        tv_start.setText("起点：" + text(sName) + "\n" + bundle.getString("sLon") + "，" + bundle.getString("sLat"));
        tv_end.setText("终点：" + text(eName) + "\n" + bundle.getString("eLon") + "，" + bundle.getString("eLat"));
        // The route-plan distance is divided by 1000 and formatted to one decimal place.
        tv_distance.setText("全程约" + String.format("%.1f", BaiduNaviManagerFactory.getRoutePlanManager().getRouteDistance() / 1000) + "公里");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < nodes.size(); i++) {
            BNRoutePlanNode node = nodes.get(i);
            builder.append(i + 1).append(". ").append(text(node.getName()));
            // A description is added in full-width brackets only when it is non-empty and differs
            // from the name, which avoids output like "A（A）".
            if (!TextUtils.isEmpty(node.getDescription()) && !node.getDescription().equals(node.getName())) {
                builder.append("（").append(node.getDescription()).append("）");
            }
            builder.append("\n").append(node.getLongitude()).append("，").append(node.getLatitude()).append("\n");
        }
        // trim removes the final newline left by the last node.
        tv_nodes.setText(builder.toString().trim());
    }

    private String text(String name) {
        return TextUtils.isEmpty(name) ? "未知地点" : name;
    }
}
