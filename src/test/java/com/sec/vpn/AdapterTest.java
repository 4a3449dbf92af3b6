/*
 * Builds each adapter's views from three servers in the states not connected, connecting and
 * connected, and checks the connect button's text, text colour and background resource for each.
 * Rows are bound through a real RecyclerView inside a launched activity; tiles come straight from
 * instantiateItem, once with every server on the side and once in the centre.
 */
package com.sec.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.vpn.vpn.Server;

import org.junit.Test;

import java.util.ArrayList;

import elroi.com.elroi.R;

/**
 * Server rows (MyAdapter) and carousel tiles (MyPagerAdapter): the connect button follows the
 * server's state.
 */
public class AdapterTest extends AppTestBase {

    /**
     * Server i gets connected state i and the same bg for all, so index, state and expected button
     * line up.
     */
    private static ArrayList<Server> servers(String bg) {
        ArrayList<Server> servers = new ArrayList<>();
        String[] flags = {"us.png", "de.png", "jp.png"};
        for (int state = 0; state < 3; state++) {
            Server server = new Server();
            server.setServerName("Server " + state);
            server.setFlag(flags[state]);
            server.setBg(bg);
            server.setConnected(state);
            servers.add(server);
        }
        return servers;
    }

    private static void assertButton(View item, String text, int color, int drawable) {
        TextView button = item.findViewById(R.id.tv_connect);
        assertEquals(text, button.getText().toString());
        assertEquals(color, button.getCurrentTextColor());
        assertEquals(drawable, background(button));
    }

    @Test
    public void rowsShowFlagNameAndStateAndHandOnTheirServer() {
        // AboutusActivity only supplies a live window: its content is replaced by the list below.
        Activity activity = host.launch(new Intent(host.app, AboutusActivity.class));
        ArrayList<Server> servers = servers("0");
        MyAdapter adapter = new MyAdapter(servers, activity);
        // A one-element array lets the lambda record the clicked server, since a lambda cannot
        // assign a local variable.
        Server[] clicked = new Server[1];
        adapter.setOnItemClickListner(server -> clicked[0] = server);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);

        int white = Color.parseColor("#ffffff");
        int[][] buttons = {{Color.parseColor("#e6e6e6"), R.drawable.ch_btnconnect},
                {white, R.drawable.ch_btnconnecting}, {white, R.drawable.ch_btnconnected}};
        String[] texts = {"Connect", "Connecting...", "Connected"};
        for (int i = 0; i < 3; i++) {
            // findViewHolderForAdapterPosition returns null for a row that is not bound, so each
            // position is scrolled to and laid out first.
            list.scrollToPosition(i);
            host.settle(1000);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals("Server " + i, ((TextView) row.findViewById(R.id.tv_country_name)).getText().toString());
            assertButton(row, texts[i], buttons[i][0], buttons[i][1]);
            assertNotNull(((ImageView) row.findViewById(R.id.iv_flag)).getDrawable());
            row.findViewById(R.id.tv_connect).performClick();
            // assertSame checks that the listener got the very instance in the list, not an equal
            // copy.
            assertSame(servers.get(i), clicked[0]);
        }
    }

    @Test
    public void tilesMapStateToTheButtonOnSideAndCentre() {
        int white = Color.parseColor("#ffffff");
        String[] texts = {"Connect", "Connecting...", "Connected"};
        int[] side = {R.drawable.ch_btnconnectun, R.drawable.ch_btnconnect, R.drawable.ch_btnconnected};
        int[] centre = {R.drawable.ch_btnconnect, R.drawable.ch_btnconnect, R.drawable.ch_btnconnected};
        for (String bg : new String[]{"0", "1"}) {
            MyPagerAdapter adapter = new MyPagerAdapter(servers(bg), host.app, 1);
            // A plain FrameLayout serves as the container; no ViewPager takes part in building a
            // tile.
            FrameLayout pager = new FrameLayout(host.app);
            for (int i = 0; i < 3; i++) {
                View tile = (View) adapter.instantiateItem(pager, i);
                assertEquals(bg.equals("0") ? R.drawable.ch_side_bg : R.drawable.ch_center_bg,
                        background(tile.findViewById(R.id.root_container)));
                // Text colour is white in every case; only a side tile not connected uses
                // ch_btnconnectun, while a centre tile shows ch_btnconnect for both states 0 and
                // 1.
                assertButton(tile, texts[i], white, (bg.equals("0") ? side : centre)[i]);
            }
        }
    }
}
