/*
 * Builds and sends HTTP requests with HttpURLConnection, using the URL, proxy, proxy credentials,
 * timeout and content type held by a shared HttpRequisicao. Each send opens a new connection in
 * criarRequisicao, wraps it in an HttpTransmissao that writes the body, and returns the
 * HttpResposta that HttpTransmissao builds. The requisição is read at call time, so changes made
 * to it between calls affect later requests.
 */
package br.com.pi.web;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Http {

    /**
     * criarRequisicao compares the method exactly against GET. setRequestMethod accepts only its
     * known upper-case names, and any other value ends in an IllegalArgumentException.
     */
    public final String POST = "POST";
    public final String GET = "GET";
    public final String PUT = "PUT";
    public final String DELETE = "DELETE";
    private HttpRequisicao requisicao;

    public Http() {
        this.requisicao = new HttpRequisicao();
    }

    public HttpRequisicao getRequisicao() {
        return requisicao;
    }

    public void setRequisicao(HttpRequisicao requisicao) {
        this.requisicao = requisicao;
    }

    public HttpTransmissao prepararTransmissao(String metodo) {
        return new HttpTransmissao(criarRequisicao(requisicao.getUrl(), metodo));

    }

    public HttpTransmissao prepararTransmissao(String url, String metodo) {
        return new HttpTransmissao(criarRequisicao(url, metodo));
    }

    public HttpResposta enviar(String metodo, String dado) {
        return this.enviar(requisicao.getUrl(), metodo, dado);
    }

    public HttpResposta enviar(String url, String metodo, String dado) {
        HttpTransmissao envio = this.prepararTransmissao(url, metodo);
        return envio.transmitir(dado);

    }

    /**
     * openConnection does not connect yet, so headers and the method can still be set here. The
     * proxy branch runs only when a proxy host is configured. Proxy-Authorization is added only
     * when a proxy user is set: Basic, followed by user and password joined by a colon, UTF-8
     * encoded and then Base64 encoded.
     */
    private HttpURLConnection criarRequisicao(String url, String metodo) {
        HttpURLConnection httpURLConnection = null;

        try {
            if (this.requisicao.getUrlDoProxy() == null || this.requisicao.getUrlDoProxy().isEmpty()) {
                httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            } else {
                Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(this.requisicao.getUrlDoProxy(), this.requisicao.getPortaDoProxy()));
                httpURLConnection = (HttpURLConnection) new URL(url).openConnection(proxy);
                if (this.requisicao.getUsuarioDoProxy() != null && !this.requisicao.getUsuarioDoProxy().isEmpty()) {
                    String credenciais = this.requisicao.getUsuarioDoProxy() + ":" + this.requisicao.getSenhaDoProxy();
                    httpURLConnection.setRequestProperty("Proxy-Authorization", "Basic " + Base64.getEncoder().encodeToString(credenciais.getBytes(StandardCharsets.UTF_8)));
                }

            }
            // A timeout of 0 leaves the JDK defaults in place. Configuracao returns 0 when the
            // timeout key is missing or not numeric. A positive value is used for both connect and
            // read.
            if(this.requisicao.getTimeOut()> 0){
                httpURLConnection.setConnectTimeout(this.requisicao.getTimeOut());
                httpURLConnection.setReadTimeout(this.requisicao.getTimeOut());
            }

            // Content-Type is sent on every non-GET request, DELETE included.
            if (!metodo.equals(this.GET)) {
                httpURLConnection.setRequestProperty("Content-Type", requisicao.getContentType());

            }
            httpURLConnection.setRequestMethod(metodo);

        } catch (MalformedURLException | ProtocolException ex) {
            Logger.getLogger(Http.class.getName()).log(Level.SEVERE, null, ex);
            throw new IllegalArgumentException(ex);

        } catch (IOException ex) {
            Logger.getLogger(Http.class.getName()).log(Level.SEVERE, null, ex);
            throw new UncheckedIOException(ex);
        }

        return httpURLConnection;

    }

    @Override
    public String toString() {
        StringBuilder retorno = new StringBuilder(Http.class.getName() + ":\n ");
        retorno.append(requisicao == null ? "Não Configurado" : requisicao.toString());
        return retorno.toString();
    }
}
