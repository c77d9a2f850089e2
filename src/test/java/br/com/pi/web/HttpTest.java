/*
 * Tests Http against an embedded HttpServer started on a free loopback port before each test and
 * stopped after it. The handler stores the URI and headers of the last request in fields, so a
 * test can check what the client sent once enviar returns, and it echoes "method:body" back. Tests
 * define contexts by writing keys such as prefixo, timeout and the proxy settings into the
 * Configuracao instance, then select one with setContexto. Each test uses its own context name, so
 * keys set by one test do not change another test's context.
 */
package br.com.pi.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import br.com.pi.web.util.Configuracao;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpTest {

    private final Configuracao config = Configuracao.getInstancia();
    private HttpServer servidor;
    private String base;
    private String uri;
    private Headers cabecalhos;

    /**
     * Servidor local que responde com o método e o dado recebidos: 404 para
     * "/faltando" e devagar para "/lento".
     */
    @Before
    public void iniciarServidor() throws IOException {
        // Port 0 lets the system pick a free port, and base is later built from the port actually
        // bound.
        servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        servidor.createContext("/", troca -> {
            uri = troca.getRequestURI().toString();
            cabecalhos = troca.getRequestHeaders();
            // The 500 ms sleep is longer than the 100 ms timeout that respostasDeErro sets, so
            // that request gives up before the reply arrives.
            if (uri.endsWith("/lento")) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                }
            }
            // A GET with no body therefore echoes "GET:", and a POST of "olá" echoes "POST:olá".
            byte[] resposta = (troca.getRequestMethod() + ":" + IOUtils.toString(troca.getRequestBody(), "UTF-8")).getBytes("UTF-8");
            // The "/faltando" path returns 404 with a body, which checks that HttpResposta reads
            // the error stream.
            troca.sendResponseHeaders(uri.endsWith("/faltando") ? 404 : 200, resposta.length);
            troca.getResponseBody().write(resposta);
            troca.close();
        });
        servidor.start();
        base = "http://127.0.0.1:" + servidor.getAddress().getPort();
    }

    @After
    public void pararServidor() {
        servidor.stop(0);
    }

    @Test
    public void enviarParaUmaUrlComCadaMetodo() {
        Http http = new Http();
        for (String metodo : new String[]{http.GET, http.POST, http.PUT, http.DELETE}) {
            HttpResposta resposta = http.enviar(base + "/eco", metodo, "dado");
            assertEquals(200, resposta.getCodigo());
            // Only POST and PUT should echo ":dado", so the assertion requires the client to send
            // the data only for those two methods.
            assertEquals(metodo + (metodo.equals(http.POST) || metodo.equals(http.PUT) ? ":dado" : ":"), resposta.getConteudo());
        }
    }

    @Test
    public void enviarAoContextoConfigurado() {
        config.set("teste.prefixo", base);
        config.set("teste.timeout", "2000");
        Http http = new Http();
        http.getRequisicao().setContexto("teste");
        http.getRequisicao().setRecurso("recurso");
        http.getRequisicao().setContentType("text/plain");

        HttpResposta resposta = http.enviar(http.POST, "olá");

        assertEquals("POST:olá", resposta.getConteudo());
        // The prefix is the server base and the resource is "recurso", so the path the server sees
        // is "/" followed by the resource.
        assertEquals("/recurso", uri);
        assertEquals("text/plain", cabecalhos.getFirst("Content-Type"));

        http.getRequisicao().setRecurso("outro");
        // Changing only the resource is enough to move the next request to "/outro", and null data
        // is accepted for a GET.
        http.enviar(http.GET, null);
        assertEquals("/outro", uri);
    }

    @Test
    public void enviarPeloProxy() {
        config.set("viaproxy.proxy", "localhost");
        config.set("viaproxy.contextoportaDoProxy", String.valueOf(servidor.getAddress().getPort()));
        config.set("viaproxy.usuarioDoProxy", "usuario");
        config.set("viaproxy.senhaDoProxy", "senha");
        Http http = new Http();
        http.getRequisicao().setContexto("viaproxy");

        // The request goes to the local server acting as proxy, so the ".invalid" host is never
        // resolved, and the request line carries the full URL, which is why uri equals it.
        HttpResposta resposta = http.enviar("http://destino.invalid/alvo", http.GET, null);

        assertEquals(200, resposta.getCodigo());
        assertEquals("http://destino.invalid/alvo", uri);
        // Compared as a fixed expected header value built from the configured user and password.
        assertEquals("Basic dXN1YXJpbzpzZW5oYQ==", cabecalhos.getFirst("Proxy-Authorization"));

        config.set("outroproxy.proxy", "localhost");
        config.set("outroproxy.portaDoProxy", String.valueOf(servidor.getAddress().getPort()));
        http.getRequisicao().setContexto("outroproxy");
        // A second context with only host and port, and no credentials, must also get through the
        // proxy.
        assertEquals(200, http.enviar("http://destino.invalid/outro", http.GET, null).getCodigo());
    }

    @Test
    public void descreverOClienteComASenhaMascarada() {
        config.set("mascara.usuarioDoProxy", "usuario");
        config.set("mascara.senhaDoProxy", "segredo");
        Http http = new Http();
        http.getRequisicao().setContexto("mascara");

        String descricao = http.toString();

        assertTrue(descricao.contains("Contexto: mascara"));
        assertTrue(descricao.contains("UsuarioDoProxy: usuario"));
        // The password is replaced by asterisks in toString, and the next line checks it does not
        // appear in clear.
        assertTrue(descricao.contains("SenhaDoProxy: *******"));
        assertFalse(descricao.contains("segredo"));
    }

    @Test
    public void respostasDeErro() {
        Http http = new Http();
        HttpResposta naoEncontrado = http.enviar(base + "/faltando", http.GET, null);
        assertEquals(404, naoEncontrado.getCodigo());
        assertEquals("GET:", naoEncontrado.getConteudo());
        // A URL with no scheme makes enviar throw instead of returning a response.
        assertThrows(IllegalArgumentException.class, () -> http.enviar("sem-protocolo", http.GET, null));

        // o timeout do contexto corta a espera: o erro é registrado, não lançado
        config.set("rapido.timeout", "100");
        http.getRequisicao().setContexto("rapido");
        http.getRequisicao().setUrl(base + "/lento");
        HttpResposta semResposta = http.enviar(http.GET, null);
        // When the timeout cuts the read, HttpResposta's catch logs the error and leaves the
        // defaults, 0 and null.
        assertEquals(0, semResposta.getCodigo());
        assertNull(semResposta.getConteudo());
    }
}
