package br.com.pi.web;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;

public class HttpResposta {

    private int codigo;
    private String conteudo;

    /**
     * Ler a resposta do servidor: o código HTTP e o conteúdo (o do erro, se o
     * código for de erro).
     *
     * @param web Conexão já transmitida.
     */
    public HttpResposta(HttpURLConnection web) {
        try {
            this.codigo = web.getResponseCode();

            // Codes of 400 and above are read from the error stream, since getInputStream throws
            // for them; a null stream gives empty content.
            try (InputStream corpo = this.codigo < HttpURLConnection.HTTP_BAD_REQUEST ? web.getInputStream() : web.getErrorStream()) {
                this.conteudo = corpo == null ? "" : IOUtils.toString(corpo, "UTF-8");
            }

        } catch (IOException ex) {
            // The exception is only logged, so codigo can stay 0 and conteudo null.
            Logger.getLogger(HttpResposta.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public int getCodigo() {
        return codigo;
    }

    public String getConteudo() {
        return conteudo;
    }

}
