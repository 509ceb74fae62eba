/*
 * Starts the server by loading the Spring context from applicationContext.xml on the classpath.
 */
package monopoly;

import org.springframework.context.support.ClassPathXmlApplicationContext;

public class Main {

    public static void main(String[] args) {
        new ClassPathXmlApplicationContext("applicationContext.xml");
    }
}
