/*
 * Calls client endpoints that no screen uses and parses the answers with Gson. Before login the
 * server answers returnValue 6; after login it returns data. A separate test checks that the share
 * reward for a banner can be taken only once.
 */
package com.ixvalia.collectedshop;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixvalia.collectedshop.entity.FreeGoodsResponse;
import com.ixvalia.collectedshop.entity.RedPacketUsedResponse;
import com.ixvalia.collectedshop.entity.SimpleResponse;
import com.ixvalia.collectedshop.entity.UserInfoResponse;
import com.ixvalia.collectedshop.net.CollectedShopClient;

import org.junit.Test;

import okhttp3.Call;

/** The client calls no screen uses, each answered by the server. */
public class ClientTest extends ShopTestCase {

    /**
     * Runs the call synchronously and reads the body once into the given type.
     */
    private static <T> T answer(Call call, Class<T> type) throws Exception {
        return new Gson().fromJson(call.execute().body().string(), type);
    }

    @Test
    public void friendsOtherUserAndFreePictures() throws Exception {
        CollectedShopClient client = CollectedShopClient.getInstance();
        // While logged out, these two calls answer 6, yet getFreeGoodsPicture still lists two
        // pictures.
        assertEquals(6, answer(client.getFriend(), SimpleResponse.class).getReturnValue());
        assertEquals(6, answer(client.getFreeGoodsPictureWithID(), FreeGoodsResponse.class).getReturnValue());
        FreeGoodsResponse free = answer(client.getFreeGoodsPicture(), FreeGoodsResponse.class);
        assertEquals(2, free.getData().getFreePicture().size());
        assertEquals(4001, free.getData().getFreePicture().get(0).getId());

        login();
        // Parsed as a raw JsonObject, because the friend data is read by field name.
        JsonObject friends = answer(client.getFriend(), JsonObject.class);
        assertEquals(1, friends.get("returnValue").getAsInt());
        assertEquals("小李", friends.getAsJsonArray("data").get(0).getAsJsonObject().get("nickName").getAsString());
        UserInfoResponse other = answer(client.getOtherUserInfo("u1002"), UserInfoResponse.class);
        assertEquals("小李", other.getData().getNickName());
        assertEquals(500, other.getData().getUserIntegral());
        free = answer(client.getFreeGoodsPictureWithID(), FreeGoodsResponse.class);
        assertEquals(1, free.getReturnValue());
        assertEquals(0, free.getData().getFreePicture().get(1).getIsGet());
    }

    @Test
    public void shareTakesTheCarouselPacketOnce() throws Exception {
        login();
        CollectedShopClient client = CollectedShopClient.getInstance();
        assertEquals(0, answer(client.getIsUseRedPacket(2), RedPacketUsedResponse.class).getStatus());
        // share() takes the banner from the static bannerId, so it has to be set before the call.
        CollectedShopClient.bannerId = 2;
        assertEquals(1, answer(client.share(), SimpleResponse.class).getReturnValue());
        assertEquals(1, answer(client.getIsUseRedPacket(2), RedPacketUsedResponse.class).getStatus());
        // Only banner 2 was taken, so banner 3 still reports status 0.
        assertEquals(0, answer(client.getIsUseRedPacket(3), RedPacketUsedResponse.class).getStatus());
        assertEquals(2800, answer(client.getUserInfo(), UserInfoResponse.class).getData().getUserIntegral());
        // A second share returns the error and leaves the integral at 2800.
        SimpleResponse again = answer(client.share(), SimpleResponse.class);
        assertEquals("红包已领取", again.getError());
        assertEquals(2800, answer(client.getUserInfo(), UserInfoResponse.class).getData().getUserIntegral());
    }
}
