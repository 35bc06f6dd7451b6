/*
 * Contract with one parameterless init method, reached through BusinessHub.getBootService.
 */
package business.interfaces;

public interface IBootService {

    void init();
}
