/*
 * Drives the app's screens under Robolectric against a StubServer started at the app's server_url
 * with a chosen number of cart rows and supplies. The tests cover loading the cart, the cart's
 * plus and minus, refusals, network failures, checkout, the second cart's edit mode, paging and
 * refreshing the supplies grid, and the grid's gaps. Helpers store login details, open screens and
 * poll while pumping the main looper until a condition holds; Launch opens one named screen,
 * prints its text and saves a picture.
 */
package com.synerel.housekeeper.xmsh;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.synerel.housekeeper.xmsh.activity.*;
import com.synerel.housekeeper.xmsh.adapter.SuppliesHotRvAdapter;
import com.synerel.housekeeper.xmsh.bean.SuppliesEntity.HotBean.ListBean;
import com.synerel.housekeeper.xmsh.utils.PreferencesUtils;
import com.synerel.housekeeper.xmsh.widgets.GridDividerItemDecoration;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * This is the same toast text HelpInfo shows when a request fails.
     */
    static final String NO_NETWORK = "网络异常，请稍后尝试";
    /**
     * It is static so the static helpers and Launch can use it; stopServer clears it after each
     * test.
     */
    static StubServer server;
    private ActivityController<ShoppingCartActivity> cart;
    private RecyclerView list;

    /**
     * Replaces the current server without stopping it, so a running one must be stopped first.
     */
    static void startServer(int cartRows, int supplies) throws Exception {
        server = new StubServer(RuntimeEnvironment.getApplication().getString(R.string.server_url), cartRows, supplies);
    }

    /**
     * Stores StubServer's card number and password under cardno and cardpwd in the default
     * preferences.
     */
    static void storeLogin() {
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "cardno", StubServer.CARDNO);
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "cardpwd", StubServer.CARDPWD);
    }

    static <T extends Activity> ActivityController<T> open(Class<T> screen) {
        // setup takes the screen through create, start and resume, and makes it visible.
        return Robolectric.buildActivity(screen).setup();
    }

    /**
     * Polls up to 500 times. Each round sleeps 10 ms so OkHttp's threads can answer, then runs
     * main-looper tasks for 20 ms of looper time, where HttpUtilNew's callbacks wait. That allows
     * about 5 s of real time before the final assert fails.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    static void awaitToast(String text) throws InterruptedException {
        // Only the latest toast counts, so a match is missed once another toast replaces it.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Joins the views' texts with no separator: the title, count and total give 购物车共6件商品￥199.40.
     */
    static String text(Activity screen, int... ids) {
        String text = "";
        for (int id : ids) {
            text += ((TextView) screen.findViewById(id)).getText();
        }
        return text;
    }

    static void assertStarted(Activity screen, Class<?> next, String extra, Object value) {
        // getNextStartedActivity takes the intent off the queue, so each start can be checked only
        // once.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        // The value types must match: the order screen expects the Integer 2 and the detail screen
        // the String 4.
        assertEquals(value, intent.getExtras().get(extra));
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * The count label starts with 共 only once the cart reply is shown.
     */
    private void openCart(int rows) throws Exception {
        startServer(rows, 0);
        storeLogin();
        cart = open(ShoppingCartActivity.class);
        await(() -> text(cart.get(), R.id.cart_num).startsWith("共"));
    }

    private void tapRow(int row, int button) throws Exception {
        ListView rows = cart.get().findViewById(R.id.listview_shoppcart);
        // ListView child indexes match rows only while the list is at the top.
        await(() -> rows.getChildCount() > row);
        rows.getChildAt(row).findViewById(button).performClick();
    }

    @Test
    public void cartOpensAfterLoggingInAgain() throws Exception {
        openCart(3);
        assertEquals("购物车共6件商品￥199.40", text(cart.get(), R.id.title_head, R.id.cart_num, R.id.cart_money));
        assertEquals(3, ((ListView) cart.get().findViewById(R.id.listview_shoppcart)).getCount());
        // The reloaded screen replaced the one that asked.
        assertEquals(Arrays.asList(cart.get()), MyApplication.getInstance().activityList);
    }

    @Test
    public void cartPlusAddsOneOfThatRow() throws Exception {
        openCart(3);
        tapRow(1, R.id.btn_add);
        // One more of row 1 raises the count from 6 to 7 and the total by 29.90.
        await(() -> text(cart.get(), R.id.cart_num, R.id.cart_money).equals("共7件商品￥229.30"));
    }

    @Test
    public void cartMinusOnTheLastOneShowsTheEmptyCart() throws Exception {
        openCart(1);
        tapRow(0, R.id.btn_close);
        // Taking away the only unit empties the cart: the no-data layout shows and li1 is gone.
        await(() -> cart.get().findViewById(R.id.li_nodata).getVisibility() == VISIBLE);
        assertEquals(GONE, cart.get().findViewById(R.id.li1).getVisibility());
    }

    @Test
    public void cartRefusalsShowTheServersMessage() throws Exception {
        openCart(3);
        // With StubServer's cart emptied, the plus is refused and the server's message is shown.
        server.cart.clear();
        tapRow(0, R.id.btn_add);
        awaitToast("购物车中没有此商品");
        // A new session that can't log in: nothing stored.
        PreferencesUtils.putString(cart.get(), "cardno", "");
        server.stop();
        startServer(3, 0);
        // Against the new server, the same tap must now end in the login refusal toast.
        tapRow(0, R.id.btn_add);
        awaitToast("卡号或密码错误");
    }

    @Test
    public void withoutServerEachScreenShowsTheNetworkToast() throws Exception {
        Activity screen = null;
        for (Class<? extends Activity> type : Arrays.asList(ShoppingCartActivity.class, ShoppingCartActivity1.class, SuppliesActivity.class)) {
            // Cleared so the previous screen's toast cannot satisfy the wait.
            ShadowToast.reset();
            screen = open(type).get();
            awaitToast(NO_NETWORK);
        }
        // The supplies' spinner stops too.
        SwipeRefreshLayout refresh = screen.findViewById(R.id.refresh_layout);
        ShadowToast.reset();
        pull(refresh);
        await(() -> NO_NETWORK.equals(ShadowToast.getTextOfLatestToast()) && !refresh.isRefreshing());
    }

    @Test
    public void checkoutStartsTheOrderWithType2() {
        for (Class<? extends Activity> screen : Arrays.asList(ShoppingCartActivity.class, ShoppingCartActivity1.class)) {
            Activity activity = open(screen).get();
            activity.findViewById(R.id.cart_shopp_moular).performClick();
            assertStarted(activity, ConfirmationOrderActivity.class, "type", 2);
        }
    }

    @Test
    public void newCartOpensWithItsOwnTitleBarAndAsksForTheCart() throws Exception {
        startServer(3, 0);
        ShoppingCartActivity1 cart1 = open(ShoppingCartActivity1.class).get();
        assertEquals(GONE, cart1.findViewById(R.id.ll_head).getVisibility());
        // Five children must appear, and the server must have seen a getcart_list call.
        await(() -> ((RecyclerView) cart1.findViewById(R.id.shop_car_Rv)).getChildCount() == 5 && server.calls.contains("getcart_list"));
    }

    @Test
    public void newCartManageSwitchesEditModeOnAndOff() {
        ShoppingCartActivity1 cart1 = open(ShoppingCartActivity1.class).get();
        // Visibility of text_hint, cart_money, cart_point, cart_shopp_moular and del_btn: 0 shown, 4 invisible, 8 gone.
        for (String shown : new String[]{"完成 8 8 4 8 0", "管理 0 0 0 0 8"}) {
            cart1.findViewById(R.id.mannger_tv).performClick();
            String now = text(cart1, R.id.mannger_tv);
            for (int id : new int[]{R.id.text_hint, R.id.cart_money, R.id.cart_point, R.id.cart_shopp_moular, R.id.del_btn}) {
                now += " " + cart1.findViewById(id).getVisibility();
            }
            assertEquals(shown, now);
        }
    }

    @Test
    public void newCartBackFinishes() {
        ShoppingCartActivity1 cart1 = open(ShoppingCartActivity1.class).get();
        cart1.findViewById(R.id.back_btn).performClick();
        // The back button ends in finish, which isFinishing reports.
        assertTrue(cart1.isFinishing());
    }

    private SuppliesActivity openSupplies(int supplies, int tiles) throws Exception {
        startServer(0, supplies);
        SuppliesActivity screen = open(SuppliesActivity.class).get();
        list = screen.findViewById(R.id.hot_rv);
        // Waits for the first page; with no goods, the count of 1 is the empty view.
        await(() -> list.getAdapter().getItemCount() == tiles);
        return screen;
    }

    private void scrollDown(int tiles) throws Exception {
        // Scrolling to the last tile binds it, and that is when the adapter asks for the next
        // page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        await(() -> list.getAdapter().getItemCount() == tiles);
    }

    /** Pulls the list down: the layout calls the screen's refresh listener. */
    private static void pull(SwipeRefreshLayout refresh) throws Exception {
        // mListener is the layout's private field for its OnRefreshListener; reading it lets the
        // test call the listener as a real pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Calling the listener directly does not start the spinner, so this holds only if the
        // screen's listener starts it.
        assertTrue(refresh.isRefreshing());
    }

    @Test
    public void suppliesOpenOnPageOneInTwoColumns() throws Exception {
        assertEquals("地推物料", text(openSupplies(25, 10), R.id.title_head));
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
    }

    @Test
    public void suppliesLoadMoreUntilAShortPage() throws Exception {
        // 25 goods at 10 per page arrive as pages of 10, 10 and 5.
        openSupplies(25, 10);
        // A page lost with the network is asked for again.
        server.stop();
        scrollDown(10);
        // The second page fails while the server is down, so the count stays at 10.
        awaitToast(NO_NETWORK);
        startServer(0, 25);
        // With no cached views, the last tile is bound again on return and asks once more for the
        // lost page.
        list.setItemViewCacheSize(0);
        list.scrollBy(0, -999);
        scrollDown(20);
        // The third page brings only 5 goods, so loading stops.
        scrollDown(25);
        list.scrollToPosition(24);
        // Gives any further request time to arrive before the calls are checked; the new server
        // must have seen only pages 2 and 3.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Thread.sleep(300);
        assertEquals(Arrays.asList("ditan 2", "ditan 3"), server.calls);
    }

    @Test
    public void suppliesPullReloadsPageOne() throws Exception {
        SwipeRefreshLayout refresh = openSupplies(25, 10).findViewById(R.id.refresh_layout);
        // Page 1 is asked for a second time, the list keeps 10 tiles, and the spinner must stop.
        pull(refresh);
        // Replaced, not added to.
        await(() -> server.calls.equals(Arrays.asList("ditan 1", "ditan 1")) && list.getAdapter().getItemCount() == 10 && !refresh.isRefreshing());
    }

    @Test
    public void noSuppliesShowTheEmptyView() throws Exception {
        SuppliesActivity screen = openSupplies(0, 1);
        // The one child is the empty view.
        await(() -> list.getChildCount() == 1);
        assertEquals("暂无数据", text(screen, R.id.text_nodata));
        assertNotNull(((ImageView) screen.findViewById(R.id.image_nodata)).getDrawable());
        assertEquals(GONE, screen.findViewById(R.id.button_nodata).getVisibility());
    }

    @Test
    public void tappingASupplyOpensItsDetail() throws Exception {
        SuppliesActivity screen = openSupplies(25, 10);
        await(() -> list.getChildCount() > 3);
        // Child 3 is the fourth tile, since the grid has not scrolled; its goods id is 4.
        list.getChildAt(3).performClick();
        assertStarted(screen, GoodsDetailActivity.class, "goodsid", "4");
    }

    /** Left, right and bottom gaps of the four tiles of a three-column grid. */
    private static int[][] gaps() {
        Activity activity = open(Activity.class).get();
        RecyclerView grid = new RecyclerView(activity);
        GridLayoutManager manager = new GridLayoutManager(activity, 3);
        grid.setLayoutManager(manager);
        // Every span and line is on; the expected gaps take each span as 11 pixels.
        grid.addItemDecoration(new GridDividerItemDecoration.Builder(activity).setVerticalSpan(R.dimen.MY_DP_11).setHorizontalSpan(R.dimen.MY_DP_11)
                .setShowLastLine(true).setShowFirstVerticalLine(true).setShowLastVerticalLine(true).build());
        // Blank beans have null fields, which is fine because only tile sizes matter here.
        grid.setAdapter(new SuppliesHotRvAdapter(activity, Arrays.asList(new ListBean(), new ListBean(), new ListBean(), new ListBean())));
        activity.setContentView(grid);
        // Runs the pending layout so the tiles and their insets exist.
        ShadowLooper.idleMainLooper();
        int[][] gaps = new int[4][];
        for (int i = 0; i < 4; i++) {
            View tile = manager.findViewByPosition(i);
            gaps[i] = new int[]{manager.getLeftDecorationWidth(tile), manager.getRightDecorationWidth(tile), manager.getBottomDecorationHeight(tile)};
        }
        return gaps;
    }

    /**
     * Tile 3 wraps to column 0 and repeats tile 0. It sits in the last row but keeps its bottom
     * gap, because the last line is shown. The left and right insets of each column sum to 14, 15
     * and 15, because splitting 44 by integer division puts the column borders at 14, 29 and 44.
     */
    @Test
    public void gridGapsByColumnAndRow() {
        // Columns 11 apart and at both edges, each losing the same width; rows 11 apart.
        assertArrayEquals(new int[][]{{11, 3, 11}, {8, 7, 11}, {4, 11, 11}, {11, 3, 11}}, gaps());
    }

    /** The start, not a test: opens the screen -Dscreen names, prints it, saves target/SCREEN.png. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void run() throws Exception {
            startServer(3, 25);
            storeLogin();
            String screen = System.getProperty("screen");
            // The class name comes from the screen property, inside the activity package.
            ActivityController<Activity> controller = open((Class<Activity>) Class.forName("com.synerel.housekeeper.xmsh.activity." + screen));
            // await's condition turns true only after 3 s, which gives replies time to arrive; its
            // limit of about 5 s covers that wait.
            long replied = System.currentTimeMillis() + 3000;
            await(() -> System.currentTimeMillis() > replied);
            View window = controller.get().getWindow().getDecorView();
            print(window);
            // The picture is drawn at the window's size; the NATIVE graphics mode makes these real
            // pixels.
            Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(picture));
            picture.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/" + screen + ".png"));
        }

        /**
         * Prints, depth first, the text of every shown, non-empty TextView, buttons included.
         */
        private static void print(View view) {
            if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
                System.out.println(((TextView) view).getText());
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
