/*
 * Holds the settings for one HTTP request: URL parts, content type, proxy host, port and
 * credentials, and timeout. A named context loads the prefix, proxy and timeout from the
 * Configuracao singleton under keys of the form contexto.name, and construction starts with the
 * "default" context. Changing the context reloads those values and overwrites any set by hand,
 * while url, recurso and contentType are kept. Choose the context before calling the proxy or
 * timeout setters.
 */
package br.com.pi.web;

import br.com.pi.web.util.Configuracao;

public class HttpRequisicao {

    private String contexto;
    private String url;
    private String prefixo;
    private String recurso;
    /**
     * Never read from configuration, so it stays null until setContentType is called. Http sends
     * it as Content-Type on non-GET requests.
     */
    private String contentType;
    private String urlDoProxy;
    private Integer portaDoProxy;

    private String usuarioDoProxy;
    private String senhaDoProxy;
    private Integer timeOut;

    public HttpRequisicao() {
        this.contexto = "default";
        carregarConfiguracoesDoContexto();
    }

    public String getContexto() {
        return contexto;
    }

    public void setContexto(String contexto) {
        this.contexto = contexto;
        carregarConfiguracoesDoContexto();
    }

    public String getUrl() {
        return this.url != null ? this.url : prefixo + "/" + recurso;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPrefixo() {
        return prefixo;
    }

    public void setPrefixo(String prefixo) {
        this.prefixo = prefixo;
    }

    public String getRecurso() {
        return recurso;
    }

    public void setRecurso(String recurso) {
        this.recurso = recurso;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getUrlDoProxy() {
        return urlDoProxy;
    }

    public void setUrlDoProxy(String urlDoProxy) {
        this.urlDoProxy = urlDoProxy;
    }

    public Integer getPortaDoProxy() {
        return portaDoProxy;
    }

    public void setPortaDoProxy(Integer portaDoProxy) {
        this.portaDoProxy = portaDoProxy;
    }

    public String getUsuarioDoProxy() {
        return usuarioDoProxy;
    }

    public void setUsuarioDoProxy(String usuarioDoProxy) {
        this.usuarioDoProxy = usuarioDoProxy;
    }

    public String getSenhaDoProxy() {
        return senhaDoProxy;
    }

    public void setSenhaDoProxy(String senhaDoProxy) {
        this.senhaDoProxy = senhaDoProxy;
    }

    public Integer getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(Integer timeOut) {
        this.timeOut = timeOut;
    }

    /**
     * Carregar as configurações do contexto dinâmico.
     */
    private void carregarConfiguracoesDoContexto() {
        Configuracao config = Configuracao.getInstancia();
        this.prefixo = config.get(contexto + ".prefixo");
        this.urlDoProxy = config.get(contexto + ".proxy");
        // The port comes from "contexto.portaDoProxy", then from "contexto.contextoportaDoProxy",
        // then 0. A missing or non-numeric key falls through, because getInteger returns its
        // default on NumberFormatException.
        this.portaDoProxy = config.getInteger(contexto + ".portaDoProxy", config.getInteger(contexto + ".contextoportaDoProxy"));
        this.usuarioDoProxy = config.get(contexto + ".usuarioDoProxy");
        this.senhaDoProxy = config.get(contexto + ".senhaDoProxy");
        // A missing timeout gives 0, and Http then sets no timeout of its own.
        this.timeOut = config.getInteger(contexto + ".timeout");
    }

    @Override
    public String toString() {
        StringBuilder retorno = new StringBuilder(HttpRequisicao.class.getName());
        retorno.append(":\n  Contexto: ").append(contexto);
        retorno.append("\n  Recurso: ").append(recurso);
        retorno.append("\n  Prefixo: ").append(prefixo);
        retorno.append("\n  UrlDoProxy: ").append(urlDoProxy);
        retorno.append("\n  UsuarioDoProxy: ").append(usuarioDoProxy);
        // Each character is masked, so "abc" prints as "***" and the length stays visible.
        retorno.append("\n  SenhaDoProxy: ").append(senhaDoProxy == null ? senhaDoProxy : senhaDoProxy.replaceAll(".", "*"));
        retorno.append("\n  PortaDoProxy: ").append(portaDoProxy);
        retorno.append("\n  TimeOut: ").append(timeOut);
        retorno.append("\n  ContentType: ").append(contentType);

        return retorno.toString();

    }

}
