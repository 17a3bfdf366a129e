/*
 * Describes a client API by its name and the builder that makes its clients, with nested types for
 * client keys, client operations and options. Building a client always ends in the builder's b
 * method, called either directly or through a. The options types carry a shared settings-free
 * instance and two variants exposing account data.
 */
package playservices;

import android.accounts.Account;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.Set;

import o4.z_2;

public final class Api<O extends Api.ApiOptions> {
    public final String name;
    /**
     * Raw type, so the client and options types bound in the constructor are not kept on the
     * field.
     */
    public final AbstractClientBuilder clientBuilder;

    /**
     * Keeps the name and the builder; the client key is taken only to fix the client type C.
     */
    public <C extends Client> Api(String name, AbstractClientBuilder<C, O> clientBuilder, ClientKey<C> clientKey) {
        this.name = name;
        this.clientBuilder = clientBuilder;
    }

    public abstract static class AbstractClientBuilder<T extends Client, O> extends BaseClientBuilder<T, O> {
        @Deprecated
        public Client a(Context context, Looper looper, p4.d_2 clientSettings, ApiOptions apiOptions, GoogleApiClient.ConnectionCallbacks listener, GoogleApiClient.OnConnectionFailedListener serviceCallbacks) {
            return b(context, looper, clientSettings, apiOptions, listener, serviceCallbacks);
        }

        /**
         * A builder must override this or a; if it overrides neither, building a client throws
         * UnsupportedOperationException.
         */
        public Client b(Context context, Looper looper, p4.d_2 clientSettings, ApiOptions apiOptions, o4.c_2 listener, o4.j_2 serviceCallbacks) {
            throw new UnsupportedOperationException("buildClient must be implemented");
        }
    }

    /**
     * Carries no data; the key only ties a builder to the client type C.
     */
    public static final class ClientKey<C extends Client> extends AnyClientKey<C> {
    }

    public interface Client {
        boolean a();

        void b(p4.b_2.c_2 callbacks);

        Set<Scope> c();

        void d(String reason);

        boolean e();

        void f(p4.i_2 broker, Set<Scope> scopes);

        int g();

        boolean h();

        m4.d_2[] i();

        String j();

        String k();

        boolean l();

        void m(z_2 callback);
    }

    /**
     * Empty base of ClientKey, holding no state.
     */
    public static class AnyClientKey<C> {
    }

    public interface ApiOptions {
        /**
         * Shared options instance; the int given to its constructor is ignored.
         */
        c_3 a = new c_3(0);

        /**
         * Both constructors leave the object empty, so all instances behave alike, a included.
         */
        final class c_3 implements ApiOptions {
            public c_3() {
            }

            public c_3(int value) {
            }
        }

        /**
         * Options that expose a GoogleSignInAccount; a_3 below exposes an Account instead.
         */
        interface b_2 extends ApiOptions {
            GoogleSignInAccount b();
        }

        interface a_3 extends ApiOptions {
            Account a();
        }
    }

    /**
     * Empty base for AbstractClientBuilder, with no state or methods.
     */
    public abstract static class BaseClientBuilder<T, O> {
    }
}
