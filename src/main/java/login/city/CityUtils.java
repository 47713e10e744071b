/*
 * Empty class with no fields or methods.
 */
package login.city;

public class CityUtils {

}
