package com.velvonex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.velvonex.SdkTestBase;
import com.velvonex.base.bean.User;
import com.velvonex.base.db.UserDao;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.network.ResponseResult;
import com.velvonex.base.utils.ContextUtil;

import org.junit.Test;

public class BaseLayerTest extends SdkTestBase {

    private static User user(String name, String id) {
        User user = new User();
        user.setUserName(name);
        user.setUserId(id);
        return user;
    }

    @Test
    public void userDaoKeepsNewestFirstAndDeletesOnlyUsersWithoutId() {
        ContextUtil.init(game);
        UserDao dao = UserDao.getInstance();
        assertNull(dao.getLatestLoginUser(0));
        dao.saveUser(user("a", null));
        dao.saveUser(user("b", null));
        assertEquals("b", dao.getLatestLoginUser(0).getUserName());
        assertEquals("a", dao.getLatestLoginUser(1).getUserName());
        dao.updateUser(user("b", "42"));
        dao.deleteUserWithoutId("b");
        dao.deleteUserWithoutId("a");
        assertEquals("42", dao.getLatestLoginUser(0).getUserId());
        assertNull(dao.getLatestLoginUser(1));
    }

    @Test
    public void httpRepliesAreParsedAndFailuresStillCallBackOnTheMainThread() {
        ContextUtil.init(game);
        ResponseResult<?>[] results = new ResponseResult[2];
        HttpHelperUtils.accountRegister("neo", "pw", r -> results[0] = r);
        await(() -> results[0] != null);
        assertEquals(9, results[0].getStatusCode());
        assertEquals("neo", ((User) results[0].getData()).getUserName());
        server.stop();
        HttpHelperUtils.quickAccount(r -> {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            results[1] = r;
        });
        await(() -> results[1] != null);
        assertEquals(0, results[1].getStatusCode());
        assertEquals("网络连接失败，请稍后重试", results[1].getMessage());
    }
}
