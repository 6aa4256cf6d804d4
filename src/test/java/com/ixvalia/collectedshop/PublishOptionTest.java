/*
 * One test opens Publish_option three times from MainActivity's publish tab. Each choice starts
 * its form and finishes the option screen, and back starts MainActivity and finishes the screen
 * too.
 */
package com.ixvalia.collectedshop;

import static org.junit.Assert.assertTrue;

import com.ixvalia.collectedshop.ui.MainActivity;
import com.ixvalia.collectedshop.ui.homeAndShop.PublishGoodsActivity;
import com.ixvalia.collectedshop.ui.homeAndShop.PublishServeActivity;
import com.ixvalia.collectedshop.ui.homeAndShop.Publish_option;

import org.junit.Test;

/** Publish_option opens the goods or the service form, and back returns to MainActivity. */
public class PublishOptionTest extends ShopTestCase {

    @Test
    public void choosesGoodsOrServiceFormAndBackReturnsToMain() throws Exception {
        MainActivity main = start(MainActivity.class);
        Publish_option goods = GoodsListTest.open(main, R.id.tv_main_publish, Publish_option.class);
        click(goods.findViewById(R.id.Pubish_Comm));
        assertTrue(GoodsListTest.nextIs(goods, PublishGoodsActivity.class) && goods.isFinishing());

        Publish_option serve = GoodsListTest.open(main, R.id.tv_main_publish, Publish_option.class);
        click(serve.findViewById(R.id.publis_serve));
        assertTrue(GoodsListTest.nextIs(serve, PublishServeActivity.class) && serve.isFinishing());

        // A fresh option screen each time, since every path finishes the one before.
        Publish_option back = GoodsListTest.open(main, R.id.tv_main_publish, Publish_option.class);
        // Back both starts MainActivity and finishes the screen, as the assertion checks.
        back.onBackPressed();
        assertTrue(GoodsListTest.nextIs(back, MainActivity.class) && back.isFinishing());
    }
}
