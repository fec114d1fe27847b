/*
 * Installs a JVM-wide default ProxySelector built from a login profile, keeping at most one active
 * at a time through the static current field. setConfiguration first undoes the active selector,
 * then builds a new one and activates it. Activation saves the previous default in last and sets
 * the HTTP and HTTPS proxy credential system properties; deactivation restores last and clears
 * those properties. select sends requests to the profile's server host through the proxy only when
 * USE_PROXY_SERVER is set, sends other hosts through it only when USE_PROXY_INTERNET is set, and
 * otherwise delegates to last.
 */
package com.dorvevia.studio.client.authentication;

import com.dorvevia.studio.client.authentication.messages.AuthenticationMessages;
import com.dorvevia.studio.client.authentication.model.AuthenticationPropertyDescriptors;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.utils.BlowFishUtils;
import com.dorvevia.studio.client.utils.StringUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Custom proxy selector.
 */
public class CustomProxySelector extends ProxySelector {

    /**
     * Current selector.
     */
    private static CustomProxySelector current;

    /**
     * Disabled last configuration.
     */
    public static void disabledLast() {
        // The saved default is restored before the reference is cleared; with nothing active this
        // only nulls current.
        if (current != null) {
            current.deactivate();
        }
        current = null;
    }

    /**
     * Sets the configuration.
     *
     * @param profile
     *            the profile
     */
    public static void setConfiguration(final INode profile) {

        // Deactivating first lets the new selector's last capture the JVM's original default
        // rather than the previous custom selector.
        CustomProxySelector.disabledLast();

        // If the constructor throws, current stays null while the earlier selector has already
        // been removed.
        CustomProxySelector.current = new CustomProxySelector(profile);
        CustomProxySelector.current.activate();
    }

    /**
     * List of proxys.
     */
    private final List<Proxy> proxys;

    /**
     * Profile used.
     */
    private final INode profile;

    /**
     * Last proxy selector.
     */
    private ProxySelector last;

    /**
     * Custom socket adress.
     */
    private InetSocketAddress socketAdress;

    /**
     * Default constructor.
     *
     * @param profile
     */
    private CustomProxySelector(final INode profile) {
        super();

        this.profile = profile;
        this.proxys = new ArrayList<Proxy>(1);

        // With a blank proxy address, proxys stays empty and socketAdress stays null.
        final String proxyAddress = this.profile
                .getProperty(AuthenticationPropertyDescriptors.PROXY_ADDRESS);

        if (!StringUtils.isNullEmptyOrBlank(proxyAddress)) {

            try {

                // Resolves the proxy host name when the selector is built; an unknown host
                // surfaces as a RuntimeException from setConfiguration.
                final InetAddress address = InetAddress.getByName(proxyAddress);
                // PROXY_PORT must be set whenever a proxy address is; a null value fails on
                // intValue.
                final Integer port = this.profile
                        .getProperty(AuthenticationPropertyDescriptors.PROXY_PORT);
                this.socketAdress = new InetSocketAddress(address,
                        port.intValue());
                this.proxys
                .add(new Proxy(Proxy.Type.HTTP, this.socketAdress));
            }
            catch (final UnknownHostException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /*
     * {@inheritDoc}
     */
    @Override
    public void connectFailed(final URI uri, final SocketAddress sa,
            final IOException ioe) {

        // Failures reaching this proxy get the testProfileFailConnectProxy message, which matches
        // a pattern registered by AuthenticationAddon; any other failure is rethrown wrapped.
        if ((this.socketAdress != null) && (this.socketAdress.equals(sa))) {
            throw new RuntimeException(
                    AuthenticationMessages.testProfileFailConnectProxy, ioe);
        } else {
            throw new RuntimeException(ioe);
        }
    }

    /*
     * {@inheritDoc}
     */
    @Override
    public List<Proxy> select(final URI uri) {

        // URIs with no host are left to the previous selector.
        if (StringUtils.isNullEmptyOrBlank(uri.getHost())) {
            return this.last.select(uri);
        }
        // The match is a prefix test: an ADDRESS of "alpha" matches the host "alpha" and also
        // "alphabet".
        if (uri.getHost().startsWith(
                this.profile
                .getProperty(PropertyDescriptors.ADDRESS))) {

            // The USE_PROXY_SERVER value is unboxed here, so it must be non-null when a proxy
            // address is set.
            if (!StringUtils.isNullEmptyOrBlank(this.profile
                    .getProperty(AuthenticationPropertyDescriptors.PROXY_ADDRESS))
                    && this.profile
                    .getProperty(AuthenticationPropertyDescriptors.USE_PROXY_SERVER)) {
                return this.proxys;
            }
        } else {
            if (!StringUtils.isNullEmptyOrBlank(this.profile
                    .getProperty(AuthenticationPropertyDescriptors.PROXY_ADDRESS))
                    && this.profile
                    .getProperty(AuthenticationPropertyDescriptors.USE_PROXY_INTERNET)) {
                return this.proxys;
            }
        }
        // Covers hosts whose matching flag is off, as well as profiles without a proxy address.
        return this.last.select(uri);
    }

    /**
     * Activate current selector.
     */
    private void activate() {
        // The current default must be saved before this selector replaces it, so deactivate and
        // select can fall back to it.
        this.last = ProxySelector.getDefault();
        ProxySelector.setDefault(this);

        // Proxy credentials are published only when both a proxy address and a proxy login are
        // present; the password is decrypted before it is stored.
        if (!StringUtils
                .isNullEmptyOrBlank(this.profile
                        .getProperty(AuthenticationPropertyDescriptors.PROXY_ADDRESS))
                        && !StringUtils.isNullEmptyOrBlank(this.profile
                                .getProperty(AuthenticationPropertyDescriptors.PROXY_LOGIN))) {

            System.setProperty("http.proxyUser",
                    this.profile
                    .getProperty(AuthenticationPropertyDescriptors.PROXY_LOGIN));
            System.setProperty("https.proxyUser",
                    this.profile
                    .getProperty(AuthenticationPropertyDescriptors.PROXY_LOGIN));
            System.setProperty("http.proxyPassword", BlowFishUtils
                    .decrypt(this.profile
                            .getProperty(AuthenticationPropertyDescriptors.PROXY_PASSWORD)));
            System.setProperty("https.proxyPassword", BlowFishUtils
                    .decrypt(this.profile
                            .getProperty(AuthenticationPropertyDescriptors.PROXY_PASSWORD)));
        }
    }

    /**
     * Deactivate current selector.
     */
    private void deactivate() {
        // Restores the default that was saved when this selector was activated.
        ProxySelector.setDefault(this.last);

        // Uses the same condition as activate, so only the properties that activation set are
        // cleared.
        if (!StringUtils
                .isNullEmptyOrBlank(this.profile
                        .getProperty(AuthenticationPropertyDescriptors.PROXY_ADDRESS))
                        && !StringUtils.isNullEmptyOrBlank(this.profile
                                .getProperty(AuthenticationPropertyDescriptors.PROXY_LOGIN))) {
            System.clearProperty("http.proxyUser");
            System.clearProperty("http.proxyPassword");
            System.clearProperty("https.proxyUser");
            System.clearProperty("https.proxyPassword");
        }
    }
}
