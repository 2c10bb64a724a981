/*
 * Service locator that lazily builds and caches, in static fields, the whole authentication graph:
 * OkHttp clients, Retrofit instances, REST services, repositories, account helpers and presenters.
 * setContext, setAccountParams and setOkHttpClientPublic must be called before the providers that
 * need them, since the chain from a presenter down to the HTTP client ends in those values. Each
 * provider creates its object on the first call and returns the same instance afterwards, so all
 * callers share one presenter of each kind. Values set later do not reach objects already built.
 */
package com.quarera.accountprovider.network;

import android.accounts.AccountManager;
import android.content.Context;

import com.google.gson.Gson;
import com.quarera.accountprovider.BuildConfig;
import com.quarera.accountprovider.account.mvp.AuthActivityPresenter;
import com.quarera.accountprovider.account.mvp.ChangeEmailFragmentPresenter;
import com.quarera.accountprovider.account.mvp.ChangePasswordFragmentPresenter;
import com.quarera.accountprovider.account.mvp.ResetPasswordFragmentPresenter;
import com.quarera.accountprovider.account.mvp.SigninFragmentPresenter;
import com.quarera.accountprovider.account.mvp.SignupFragmentPresenter;
import com.quarera.accountprovider.account.mvp.UserAuthPrivateRepository;
import com.quarera.accountprovider.account.mvp.UserAuthPrivateRepositoryImpl;
import com.quarera.accountprovider.account.mvp.UserAuthPublicRepository;
import com.quarera.accountprovider.account.mvp.UserAuthPublicRepositoryImpl;
import com.quarera.accountprovider.data.account.AccountAuthenticator;
import com.quarera.accountprovider.data.account.AccountMediator;
import com.quarera.accountprovider.data.account.AccountParams;
import com.quarera.accountprovider.data.common.network.interceptors.AuthInterceptor;
import com.quarera.accountprovider.util.PrefUtils;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Injection {

    /**
     * One static slot per object; null means not built yet, except for context, accountParams and
     * okHttpClientPublic, which only the setters fill.
     */
    private static AccountAuthenticator                accountAuthenticator;
    private static AccountMediator                     accountMediator;
    private static AccountParams                       accountParams;
    private static AuthActivityPresenter               authActivityPresenter;
    private static AuthInterceptor                     authInterceptor;
    private static AuthRestPrivateService              authRestPrivateService;
    private static AuthRestPublicService               authRestPublicService;
    private static ChangeEmailFragmentPresenter        changeEmailFragmentPresenter;
    private static ChangePasswordFragmentPresenter     changePasswordFragmentPresenter;
    private static Context                             context;
    private static OkHttpClient                        okHttpClientPrivate;
    private static OkHttpClient                        okHttpClientPublic;
    private static PrefUtils                           prefUtils;
    private static ResetPasswordFragmentPresenter      resetPasswordFragmentPresenter;
    private static Retrofit                            retrofitPrivate;
    private static Retrofit                            retrofitPublic;
    private static Retrofit                            retrofitSynchronous;
    private static SigninFragmentPresenter             signinFragmentPresenter;
    private static SignupFragmentPresenter             signupFragmentPresenter;
    private static SynchronousRestPublicService        synchronousRestPublicService;
    private static UserAuthPrivateRepositoryImpl       userAuthPrivateRepository;
    private static UserAuthPublicRepositoryImpl        userAuthPublicRepository;


    /**
     * Needs setContext first; with a null context this call throws a NullPointerException.
     */
    private static AccountManager getAccountManager() {
        return (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
    }

    /**
     * Shared by the authenticator and the sign-in, sign-up, reset-password and auth-activity
     * presenters; building it also builds both public services.
     */
    private static UserAuthPublicRepository provideUserAuthPublicRepository() {
        if (userAuthPublicRepository == null) {
            userAuthPublicRepository = new UserAuthPublicRepositoryImpl(
                    provideAuthUserRestPublicService(),
                    provideSynchronousRestPublicService()
            );
        }
        return userAuthPublicRepository;
    }


    /**
     * Unlike the other getters this never builds a client: the public client must come from
     * setOkHttpClientPublic, and every other client and Retrofit here derives from it.
     */
    private static OkHttpClient getOkHttpClientPublic() {
        if (okHttpClientPublic == null) {
            throw new IllegalStateException("OkHttpClientPublic should not be null");
        }
        return okHttpClientPublic;
    }

    /**
     * Uses the private client, so every request from services it creates goes through
     * AuthInterceptor; Gson converts bodies and the RxJava adapter lets methods return
     * Observables.
     */
    private static Retrofit getRetrofitPrivate() {
        if (retrofitPrivate == null) {
            retrofitPrivate = new Retrofit.Builder()
                    .client(getOkHttpClientPrivate())
                    .baseUrl(BuildConfig.SERVER_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofitPrivate;
    }

    /**
     * Same setup as the private Retrofit but on the bare public client, so its requests carry no
     * interceptor added here.
     */
    private static Retrofit getRetrofitPublic() {
        if (retrofitPublic == null) {
            retrofitPublic = new Retrofit.Builder()
                    .client(getOkHttpClientPublic())
                    .baseUrl(BuildConfig.SERVER_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofitPublic;
    }

    /**
     * Has no RxJava call adapter, so services created from it cannot return Observable; this is
     * why SynchronousRestPublicService declares Call. It shares the public client.
     */
    private static Retrofit getRetrofitSynchronous() {
        if (retrofitSynchronous == null) {
            retrofitSynchronous = new Retrofit.Builder()
                    .client(getOkHttpClientPublic())
                    .baseUrl(BuildConfig.SERVER_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .build();
        }
        return retrofitSynchronous;
    }

    /**
     * Built only when a private presenter is requested, which pulls in the private client and so
     * needs accountParams to be set.
     */
    private static UserAuthPrivateRepository provideUserAuthPrivateRepository() {
        if (userAuthPrivateRepository == null) {
            userAuthPrivateRepository = new UserAuthPrivateRepositoryImpl(
                    getAuthRestPrivateService()
            );
        }
        return userAuthPrivateRepository;
    }

    /**
     * newBuilder starts from the public client's configuration and adds AuthInterceptor; the
     * public client must already be set and provideAuthInterceptor needs accountParams, or this
     * throws IllegalStateException.
     */
    public static OkHttpClient getOkHttpClientPrivate() {
        if (okHttpClientPrivate == null) {
            okHttpClientPrivate = getOkHttpClientPublic().newBuilder()
                    .addInterceptor(provideAuthInterceptor())
                    .build();
        }
        return okHttpClientPrivate;
    }

    /**
     * Needs setContext first; PrefUtils is built once with whatever context is set at that moment.
     */
    public static PrefUtils getPrefUtils() {
        if (prefUtils == null) {
            prefUtils = new PrefUtils(context);
        }

        return prefUtils;
    }


    private static AuthRestPrivateService getAuthRestPrivateService() {
        if (authRestPrivateService == null) {
            authRestPrivateService = getRetrofitPrivate().create(AuthRestPrivateService.class);
        }
        return authRestPrivateService;
    }

    /**
     * Captures context and accountParams as they are at the first call; later setter calls do not
     * change the authenticator already built.
     */
    public static AccountAuthenticator provideAccountAuthenticator() {
        if (accountAuthenticator == null) {
            accountAuthenticator = new AccountAuthenticator(
                    context,
                    accountParams,
                    provideUserAuthPublicRepository()
            );
        }
        return accountAuthenticator;
    }

    /**
     * The check comes before the cache lookup, so this throws whenever accountParams is null, even
     * if a mediator was built earlier with an older value.
     */
    public static AccountMediator provideAccountMediator() {
        if (accountParams == null) {
            throw new IllegalStateException("AccountParams should not be null");
        }
        if (accountMediator == null) {
            accountMediator = new AccountMediator(getAccountManager(), getPrefUtils(), accountParams);
        }
        return accountMediator;
    }

    /**
     * Only setAccountParams fills this; the getter never builds a default.
     */
    public static AccountParams provideAccountParams() {
        if (accountParams == null) {
            throw new IllegalStateException("AccountParams should not be null");
        }
        return accountParams;
    }


    /**
     * Gets the main-thread and IO schedulers, the public repository and the AccountManager;
     * getAccountManager needs setContext to have run.
     */
    public static AuthActivityPresenter provideAuthActivityPresenter() {
        if (authActivityPresenter == null) {
            authActivityPresenter = new AuthActivityPresenter(
                    AndroidSchedulers.mainThread(),
                    Schedulers.io(),
                    provideUserAuthPublicRepository(),
                    getAccountManager()
            );
        }
        return authActivityPresenter;
    }

    /**
     * Needs accountParams through provideAccountMediator; built once and then reused by the
     * private client.
     */
    public static AuthInterceptor provideAuthInterceptor() {
        if (authInterceptor == null) {
            authInterceptor = new AuthInterceptor(provideAccountMediator());
        }
        return authInterceptor;
    }

    /**
     * Creating it builds the public Retrofit, which needs the public client to be set.
     */
    public static AuthRestPublicService provideAuthUserRestPublicService() {
        if (authRestPublicService == null) {
            authRestPublicService = getRetrofitPublic().create(AuthRestPublicService.class);
        }
        return authRestPublicService;
    }

    /**
     * The only presenter that also receives the account mediator; requesting it needs the public
     * client, context and accountParams to be set.
     */
    public static ChangeEmailFragmentPresenter provideChangeEmailFragmentPresenter() {
        if (changeEmailFragmentPresenter == null) {
            changeEmailFragmentPresenter = new ChangeEmailFragmentPresenter(
                    AndroidSchedulers.mainThread(),
                    Schedulers.io(),
                    provideUserAuthPrivateRepository(),
                    provideAccountMediator()
            );
        }
        return changeEmailFragmentPresenter;
    }

    /**
     * Built on the private repository, so it needs the same setup as the change-email presenter.
     */
    public static ChangePasswordFragmentPresenter provideChangePasswordFragmentPresenter() {
        if (changePasswordFragmentPresenter == null) {
            changePasswordFragmentPresenter = new ChangePasswordFragmentPresenter(
                    AndroidSchedulers.mainThread(),
                    Schedulers.io(),
                    provideUserAuthPrivateRepository()
            );
        }
        return changePasswordFragmentPresenter;
    }

    /**
     * This, the sign-in and the sign-up presenters share one public repository instance and need
     * only the public client to be set.
     */
    public static ResetPasswordFragmentPresenter provideResetPasswordFragmentPresenter() {
        if (resetPasswordFragmentPresenter == null) {
            resetPasswordFragmentPresenter = new ResetPasswordFragmentPresenter(
                    AndroidSchedulers.mainThread(),
                    Schedulers.io(),
                    provideUserAuthPublicRepository()
            );
        }
        return resetPasswordFragmentPresenter;
    }

    public static SigninFragmentPresenter provideSigninFragmentPresenter() {
        if (signinFragmentPresenter == null) {
            signinFragmentPresenter = new SigninFragmentPresenter(
                    AndroidSchedulers.mainThread(),
                    Schedulers.io(),
                    provideUserAuthPublicRepository()
            );
        }
        return signinFragmentPresenter;
    }


    public static SignupFragmentPresenter provideSignupFragmentPresenter() {
        if (signupFragmentPresenter == null) {
            signupFragmentPresenter = new SignupFragmentPresenter(
                    AndroidSchedulers.mainThread(),
                    Schedulers.io(),
                    provideUserAuthPublicRepository()
            );
        }
        return signupFragmentPresenter;
    }

    /**
     * Built on the synchronous Retrofit, so its methods must return Call; it shares the public
     * client with the Rx services.
     */
    public static SynchronousRestPublicService provideSynchronousRestPublicService() {
        if (synchronousRestPublicService == null) {
            synchronousRestPublicService = getRetrofitSynchronous().create(
                    SynchronousRestPublicService.class);
        }
        return synchronousRestPublicService;
    }

    /**
     * Replaces the stored value only; a mediator, authenticator or interceptor built earlier keeps
     * the old one.
     */
    public static void setAccountParams(AccountParams accountParams) {
        Injection.accountParams = accountParams;
    }

    /**
     * Kept for the lifetime of the class and used by getAccountManager, getPrefUtils and the
     * authenticator.
     */
    public static void setContext(Context context) {
        Injection.context = context;
    }

    /**
     * Must run before the first network provider; once a Retrofit is built, a client set here is
     * not picked up, and the private client keeps deriving from the first one.
     */
    public static void setOkHttpClientPublic(OkHttpClient okHttpClientPublic) {
        Injection.okHttpClientPublic = okHttpClientPublic;
    }
}
