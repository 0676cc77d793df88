package com.ixvotro.centersdk.repository

import com.ixvotro.center.AppHost
import com.ixvotro.center.StandInTest
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.controller.UserController
import com.ixvotro.centersdk.entity.api.UserInfoEntity
import com.tallanex.network.api.ApiHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode

/** A user call with an expired token: ApiInterceptor refreshes the token once and retries the call. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class TokenRefreshTest : StandInTest() {
    @Test
    fun expiredTokenIsRefreshedOnceAndTheCallRetried() = runBlocking {
        AppHost.await { DataController.blogsDataSet && DataController.videosDataSet && DataController.advertiseSettingsSet }
        val repository = AppRepository(ApiHelper.get().getMapiService(AppService.getApiInfo()))
        val login = repository.tripartiteLogin(
            repository.generateRequestBodyByJson("""{"platform_id":1,"third_uid":"google-7","token":"t","name":"Ana","portrait":""}""")
        ).getOrThrow().data!!
        // Made the current user before the user calls, so the token held afterwards can be
        // compared with login.token.
        UserController.setUserInfo(UserInfoEntity(login.uid, login.token, login.avatar, login.username))
        // Reports g1001 with type 2 while the token is still valid; type 2 is the type read back
        // at 186, where g1001 appears as a collected game.
        assertEquals(200, repository.reportingUserBehavior(login.uid, "g1001", 2, 1).getOrThrow().code)

        server!!.expireTokens()
        val collected = repository.getUserGameData(login.uid, 2).getOrThrow()
        assertEquals(200, collected.code)
        assertEquals(listOf("g1001"), collected.data?.containerGames)
        // Exactly one refresh request is expected: a second one would mean the retried call
        // refreshed again.
        assertEquals(1, server!!.requests.count { it == "POST /v2/app/user/auth/token" })
        assertNotEquals(login.token, UserController.userInfo?.token)
        assertEquals(UserController.userInfo?.token, repository.getUserInfo()?.token)
    }
}
