/*
 * Finishes a prepared connection: it writes the given text as a UTF-8 body for POST and PUT only,
 * then wraps the connection in an HttpResposta.
 */
package br.com.pi.web;

import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.util.logging.Level;
import java.util.logging.Logger;

public class HttpTransmissao {

    private final HttpURLConnection httpURLConnection;

    public HttpTransmissao(HttpURLConnection web) {
        this.httpURLConnection = web;
    }

    public HttpResposta transmitir(String dado) {

        // For GET and DELETE, dado is ignored. setDoOutput has to come before getOutputStream,
        // which refuses output otherwise.
        if (httpURLConnection.getRequestMethod().equals("POST") || httpURLConnection.getRequestMethod().equals("PUT")) {

            httpURLConnection.setDoOutput(true);

            try {

                DataOutputStream wr = new DataOutputStream(httpURLConnection.getOutputStream());
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(wr, "UTF-8"));
                writer.write(dado);
                writer.close();
                wr.flush();
                wr.close();

            } catch (IOException ex) {
                Logger.getLogger(HttpTransmissao.class.getName()).log(Level.SEVERE, null, ex);
            }

        }

        return new HttpResposta(this.httpURLConnection);

    }
}
