import br.com.pi.web.Http;
import br.com.pi.web.HttpResposta;

/**
 * Exemplo de uso: envia ao contexto "default" de webconfig.properties.
 * Argumentos: método (GET, POST, PUT ou DELETE), recurso e, opcional, o dado.
 */
public class Exemplo {

    public static void main(String[] args) {
        Http http = new Http();
        // With fewer than two arguments this throws ArrayIndexOutOfBoundsException; args[0] is the
        // method and args[1] the resource.
        http.getRequisicao().setRecurso(args[1]);

        HttpResposta resposta = http.enviar(args[0], args.length > 2 ? args[2] : "");

        System.out.println(http);
        System.out.println("Código: " + resposta.getCodigo());
        System.out.println(resposta.getConteudo());
    }
}
