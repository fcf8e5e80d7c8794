/*
 * Renders a Velocity mail template into a string. The static block configures the global Velocity
 * engine once, when the class is first loaded, to read templates from the web application's
 * WEB-INF/config/mail-template directory. Each instance pairs one template file name with its own
 * context. Callers fill that context through addContext before calling getText, which merges the
 * two.
 */
package org.elteren.idea.mail;

import java.io.StringWriter;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.elteren.idea.util.ServletUtil;

public class LinkVelocity {
	private static final Logger LOGGER = Logger.getLogger(LinkVelocity.class);
    private String fileName;
    private VelocityContext context = new VelocityContext();
    
    static {
    	// Velocity.init sets up process-wide state, so every LinkVelocity shares this file loader
    	// and its path. Init errors are only printed, so class loading still succeeds.
    	Properties prop = new Properties(); 
    	prop.setProperty("resource.loader", "file"); 
       	prop.setProperty("file.resource.loader.class", "org.apache.velocity.runtime.resource.loader.FileResourceLoader"); 
       	prop.setProperty("file.resource.loader.path", ServletUtil.getServletContext().getRealPath("WEB-INF/config/mail-template"));
       	prop.setProperty("runtime.log.logsystem.class", "org.apache.velocity.runtime.log.NullLogSystem");
      	try {
      		Velocity.init(prop);
      	}catch(Exception e) {
      		e.printStackTrace();
      	}
    }
    
    public LinkVelocity(String fileName) {
    	this.fileName = fileName;
    }
    
    /**
     * The template reads each value as $key; putting the same key again replaces the earlier
     * value.
     */
    public void addContext(String key, Object value) {
    	context.put( key, value );
    }
    
    public String getText() {
    	Template template;
    	
        try
        {
          StringWriter sw = new StringWriter();
          // The name is resolved against the configured loader path and decoded as UTF-8.
          template = Velocity.getTemplate(fileName, "UTF-8");
          template.merge(context, sw);
          
          return sw.toString();
         
        }catch(ResourceNotFoundException e) {
        	LOGGER.error(e.getMessage(),e );
        }catch(ParseErrorException e) {
        	LOGGER.error(e.getMessage(),e );
        }
        
        // This is reached only when the template cannot be found or parsed; both cases are logged
        // first.
        return "";
    }
}
