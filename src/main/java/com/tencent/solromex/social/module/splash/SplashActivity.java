/*
 * Routes app launch to MainActivity and then finishes itself. On x86 devices it shows a dialog
 * whose dismissal calls AppUtils.killSelf. Otherwise it forwards a deep-link URI as the "params"
 * extra, or saves an externally opened content file first, then starts user initialization and
 * background preloads. A positive user id triggers initUserId on the calling thread, and
 * loadUserData is queued on the "thread_normal" handler through initUserAsync. The "launchapp"
 * TickProfiler entries run from onCreate to onDestroy.
 */
package com.tencent.solromex.social.module.splash;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.finalteam.galleryfinal.dlg.HandlerFactory;

import com.tencent.solromex.TickProfiler;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.architecture.UIAdapter;
import com.tencent.solromex.init.TimeCostUtilKt;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.logincore.api.ILoginCoreService;
import com.tencent.solromex.router.ServiceCenter;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.event.FinishActivityEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.report.custom.ReportUtil;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.HomeConfigUtil;
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.KtvDataManager;
import com.tencent.solromex.social.module.anchor.anchorgame.movie.MovieDataManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.SolromexBaseActivity;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.game.ShareDialogActivity;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.social.module.home.HomeDataManager;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.news.VideoViewManager;
import com.tencent.zennoren.apollo.ApolloManager;
import com.cynovio.filemanager.GameFileManagerImpl;
import com.zennoren.lib.utils.AppUtils;
import com.zennoren.lib.view.ApolloDialog;

import solromex.RoomProxy;

import de.greenrobot.event.EventBus;

public class SplashActivity extends SolromexBaseActivity {

    /**
     * Set only by the x86 branch; onCreate checks it right after super.onCreate and returns early
     * when it is true.
     */
    protected boolean launchHandled = false;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        // Read before super.onCreate runs, so the routing check below uses whichever activity was
        // on top at that moment.
        BaseFragmentActivity topActivity = BaseFragmentActivity.sTopActivity;
        //启动
        TickProfiler.tick( "launchapp", "SplashActivity onCreate start" );
        super.onCreate( savedInstanceState );
        TickProfiler.tick( "launchapp", "SplashActivity super.OnCreate end" );
        if ( launchHandled ) {
            return;
        }

        String cpuAbi = AppUtils.getCpuAbiName();
        // Both letter cases are matched, so "x86" and "X86_64" alike take this branch; an empty
        // ABI falls through to the log line.
        if ( !TextUtils.isEmpty( cpuAbi ) && ( cpuAbi.contains( "x86" ) || cpuAbi.contains( "X86" ) ) ) {
            launchHandled = true;
            ApolloDialog dialog = new ApolloDialog.Builder( this )
                    .setMessage( "十分抱歉，目前暂不支持您的" + cpuAbi + "设备！\n开发GG正在努力中，敬请期待~" )
                    .setPositiveButton( "确定", ( dialogInterface, i ) -> {
                    } )
                    .create();
            // Every dismissal of the dialog calls killSelf, and launchHandled stays true so
            // onResume returns straight away.
            dialog.setOnDismissListener( ( dialogInterface ) -> {
                AppUtils.killSelf();
            } );
            dialog.show();
            return;
        } else {
            Logger.i( "qrsBaseActivity", "START cpuAbi is " + cpuAbi );
        }

        Uri jumpUri = getIntent().getData();
        Logger.i( "SplashActivity", "SplashActivity - " + jumpUri );

        // With no URI, MainActivity is started only when the top activity is neither
        // ShareDialogActivity nor MainActivity. The intent must also lack FLAG_ACTIVITY_CLEAR_TOP,
        // or this must be the only tracked activity. For example, a CLEAR_TOP launch while three
        // activities exist starts nothing.
        if ( jumpUri == null || TextUtils.isEmpty( jumpUri.toString() ) ) {
            //如果已经存在其他页面的情况下就不需要启动home
            if ( !( topActivity instanceof ShareDialogActivity )
                    && !( topActivity instanceof MainActivity )
                    && ( ( getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP ) == 0
                    || ActivityManager.getInstance().getActivityCount() == 1 ) ) {
                startActivity( new Intent( this, MainActivity.class ) );
                overridePendingTransition( 0, 0 );
                // Posted after starting MainActivity and carries MainActivity's class name for
                // subscribers.
                EventBus.getDefault().post( new FinishActivityEvent( MainActivity.class.getName() ) );
            }
        } else {
            Intent toMain = new Intent( this, MainActivity.class );
            if ( Intent.ACTION_VIEW.equals( getIntent().getAction() ) &&
                    ContentResolver.SCHEME_CONTENT.equals( jumpUri.getScheme() ) ) {
                //通过外部文件打开app
                Logger.d( "SplashActivity", "handle youle file from external:" + jumpUri );
                GameFileManagerImpl.saveSharedGameFile( this, jumpUri );
            } else {
                Logger.i( "SplashActivity", "Splash(MainActivity) jumpUri" );
                VideoViewManager.getInstance().exitVideoDirectly();
                // Other URIs reach MainActivity as the "params" string after video playback is
                // exited. The incoming extras are copied too when present.
                toMain.putExtra( "params", jumpUri.toString() );
                Bundle bundle = getIntent().getExtras();
                if ( bundle != null ) {
                    toMain.putExtras( bundle );
                }
            }
            startActivity( toMain );
            overridePendingTransition( 0, 0 );
            EventBus.getDefault().post( new FinishActivityEvent( MainActivity.class.getName() ) );
        }

        // The returned instance is unused; the call only obtains it before user initialization.
        AccountManager.getInstance();
        //初始化用户数据
        long userId = ServiceCenter.getService( ILoginCoreService.class ).getUserId();
        // An id above zero counts as a logged-in user. Zero or a negative id sets Apollo to not
        // logged in instead.
        if ( userId > 0 ) {
            TimeCostUtilKt.executeCountCost( "initUserIdIfExist", () -> {
                initUserId( userId );
            } );
            HandlerFactory.getHandler( "thread_normal" ).post( () -> {
                initUserAsync( userId );
            } );
        } else {
            ApolloManager.getInstance().setApolloLogined( false );
        }

        //预加载
        KtvDataManager.Companion.postUpdateCheck();
        MovieDataManager.Companion.startSyncInBackground();

        // Runs on both URI branches, so this activity only routes; onDestroy then closes the
        // launch timing.
        finish();
        TickProfiler.tick( "launchapp", "SplashActivity onCreate end" );
    }

    private static void initUserId( long userId ) {
        // Passes null as the second argument to initUserIdIfExist.
        ServiceCenter.getService( ILoginCoreService.class ).initUserIdIfExist( userId, null );
    }

    private void initUserAsync( long userId ) {
        // Timed under the same "initUserIdIfExist" label as the call made on the launching thread.
        TimeCostUtilKt.executeCountCost( "initUserIdIfExist", () -> {
            loadUserData( userId );
        } );
    }

    private void loadUserData( long userId ) {
        AllUserInfoModel userInfoModel = UserInfoManager.getLocalUserInfo( userId );
        // The role info result is discarded; the local model is only touched before loadUserInfo
        // runs.
        if ( userInfoModel != null ) userInfoModel.getUserGameRoleInfo();

        UserInfoManager.loadUserInfo( userId );

        // These config getters are called for their loading side effects; their return values are
        // ignored.
        HomeConfigUtil.getAreaConfList();
        HomeConfigUtil.getOperateGameConfList();
        HomeConfigUtil.getMoreRoomConfList();

        ConfigUtil.getGameListConfs();
        ConfigUtil.getSupportedGames( false );

        HomeDataManager.getInstance().getRecentGameList();
        // Both callbacks are empty, so nothing here reacts to the home data result.
        HomeDataManager.getInstance().loadHomeAllData( new IResultListener<RoomProxy.GetHomeAllDataRsp>() {
            @Override
            public void onSuccess( RoomProxy.GetHomeAllDataRsp rsp ) {

            }

            @Override
            public void onError( int errCode, String errMsg ) {

            }
        } );
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ( launchHandled ) {
            return;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i( "TickProfiler", "SplashActivity onStop " );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i( "TickProfiler", "SplashActivity onDestroy " + " sHasPostMainUiFinishEvent = "
         + BaseFragment.hasPostMainUiFinishEvent() );
        // Closes the "launchapp" profile ticked throughout onCreate and ends the "launchcymini"
        // report task with 0.
        TickProfiler.endTick( "launchapp" );
        ReportUtil.endTask( "launchcymini", 0 );
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Each lookup passes the Resources through UIAdapter.restoreToDefaultDensity before
        // returning them.
        UIAdapter.restoreToDefaultDensity( resources );
        return resources;
    }
}
