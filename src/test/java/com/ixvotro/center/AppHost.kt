package com.ixvotro.center

import android.content.ContentProvider
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import com.ixvotro.centersdk.controller.UserController
import com.ixvotro.centersdk.entity.api.UserInfoEntity
import com.ixvotro.centersdk.repository.AppRepository
import com.ixvotro.centersdk.repository.AppService
import com.ixvotro.centersdk.utils.DataStorePreferencesHelper
import com.tallanex.network.api.ApiHelper
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs

/** What the tests and the start need of the host beyond what Robolectric does. */
object AppHost {
    /**
     * What Android does at a start and Robolectric does not: create the providers the manifest
     * declares (OkDownload takes its context from its own).
     */
    fun installProviders(context: Context) {
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS)
        info.providers?.forEach { provider ->
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(provider.name) as Class<ContentProvider>).create(provider)
        }
    }

    /**
     * What a device's disk reports and Robolectric's StatFs does not: free space (it reports 0
     * free bytes for an unregistered path, and OkDownload, which checks the free space before it
     * writes, ends each download with PRE_ALLOCATE_FAILED and an empty file). Here 1 GiB free.
     */
    fun reportFreeSpace() = ShadowStatFs.registerStats("/", 262_144, 262_144, 262_144)

    /**
     * Starts the stand-in server (stubs/standin) outside Robolectric's sandbox, as a server apart
     * from the app: loaded by the JVM's own class loader, so the sandbox's instrumentation stays out
     * of it. Calls go through StandIn. A test class using it runs with @ConscryptMode(OFF): the
     * server's TLS, set up before the sandbox installs Conscrypt, does not handshake after it.
     */
    fun startStandIn(): StandIn = StandIn(
        ClassLoader.getSystemClassLoader().loadClass("standin.ApiStandInServer").getMethod("startDefault").invoke(null)!!
    )

    class StandIn(private val server: Any) {
        fun stop() = call("stop")
        fun expireTokens() = call("expireTokens")

        @Suppress("UNCHECKED_CAST")
        val requests: List<String>
            get() = server.javaClass.getField("requests").get(server) as List<String>

        /** Replaces a document the server serves, given as JSON text. */
        fun putDocument(name: String, json: String) {
            val gson = server.javaClass.classLoader.loadClass("com.google.gson.JsonParser")
            val element = gson.getMethod("parseString", String::class.java).invoke(null, json)
            server.javaClass.methods.first { it.name == "putDocument" }.invoke(server, name, element)
        }

        private fun call(name: String) {
            server.javaClass.getMethod(name).invoke(server)
        }
    }

    /** Stores DataStore flags as true, as an earlier run would have (viewGuide: guide seen, chosenTag: tags chosen). */
    fun setFlags(context: Context, vararg keys: String) = runBlocking {
        keys.forEach { DataStorePreferencesHelper.instance.saveBooleanValue(context, it, true) }
    }

    /** Runs the main looper until condition holds, for at most timeoutMs of real time. */
    fun await(timeoutMs: Long = 60_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }

    /**
     * Signs a user in on the stand-in (its login call, as the login page makes it after the
     * provider's answer), stores it and makes it the current user, as that page does; each of gameIds is then reported to the
     * server with operateType (1 like, 2 collect, 3 play). Returns the user.
     */
    fun signIn(thirdUid: String, name: String, operateType: Int = 2, vararg gameIds: String): UserInfoEntity = runBlocking {
        val repository = AppRepository(ApiHelper.get().getMapiService(AppService.getApiInfo()))
        val login = repository.tripartiteLogin(
            repository.generateRequestBodyByJson("""{"platform_id":1,"third_uid":"$thirdUid","token":"t","name":"$name","portrait":""}""")
        ).getOrThrow().data!!
        val user = UserInfoEntity(login.uid, login.token, login.avatar, login.username)
        repository.insertUserInfoToLocalDb(user)
        UserController.setUserInfo(user)
        gameIds.forEach { repository.reportingUserBehavior(login.uid, it, operateType, 1).getOrThrow() }
        user
    }
}

/** A test class that talks to the stand-in API server (stubs/standin) extends this: it is up before the application starts. */
abstract class StandInTest {
    companion object {
        var server: AppHost.StandIn? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = AppHost.startStandIn()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.stop()
        }
    }
}
