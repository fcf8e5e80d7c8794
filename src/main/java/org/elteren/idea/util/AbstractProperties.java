package org.elteren.idea.util;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang3.StringUtils;

/**
 * Wraps one PropertiesConfiguration that init builds; config stays null until init runs, so every
 * getter requires init to have been called first.
 */
public abstract class AbstractProperties
{
    private PropertiesConfiguration config;
    
    /**
     * Gets the boolean.
     *
     * @param key the key
     * @return the boolean
     */
    protected boolean getBoolean(Boolean value, String key)
    {
        // A non-null value passed in always wins; only null falls back to the configured key.
        if (value == null)
        {
            value = config.getBoolean(key);
        }
        
        return value;
    }
    
    /**
     * Inits the.
     *
     * @param fileName the file name
     * @throws ConfigurationException the configuration exception
     */
    protected void init(String fileName) throws ConfigurationException
    {
        // The file name is joined to the real path with no separator added here.
        PropertiesConfiguration propConfig = new PropertiesConfiguration(ServletUtil.getRealPath() + fileName);
        
        // A later init merges the new file into the existing configuration instead of replacing
        // it.
        if(config != null)
        {
            config.append(propConfig);
        }
        else
        {
            config = propConfig;
        }
        
    }
    
    /**
     * Gets the long.
     *
     * @param key the key
     * @return the long
     */
    protected long getLong(Long value, String key)
    {
        
        if (value == null)
        {
            value = config.getLong(key);
        }
        
        return value;
    }
    
    /**
     * Gets the int.
     *
     * @param key the key
     * @return the int
     */
    protected int getInt(String key)
    {
        return config.getInt(key);
    }
    
    /**
     * Gets the int.
     *
     * @param key the key
     * @return the int
     */
    protected int getInt(Integer value, String key)
    {
        
        if (value == null)
        {
            value = config.getInt(key);
        }
        
        return value;
    }
    
    /**
     * Gets the list.
     *
     * @param key the key
     * @return the list
     */
    protected List<Long> getList(List<Long> value, String key)
    {
        
        if (value == null)
        {
            value = getIdlistByCommaSeparatedString(key);
        }
        
        return value;
    }
    
    /**
     * Gets the list.
     *
     * @param key the key
     * @return the list
     */
    protected List<String> getList(String key)
    {
        
        return toStringList(config.getList(key));
    }
    
    /**
     * Gets the property.
     *
     * @param key the key
     * @return the property
     */
    protected String getString(String key)
    {
        String value = config.getString(key);
        
        if (StringUtils.isEmpty(value))
        {
            value = "";
        }
        
        return value;
    }
    
    /**
     * Gets the property.
     *
     * @param key the key
     * @return the property
     */
    protected String getString(String value, String key)
    {
        // Unlike the Boolean, Long and Integer overloads, an empty string also counts as absent
        // here, and the result is not mapped to "" as in getString(key).
        if (StringUtils.isEmpty(value))
        {
            value = config.getString(key);
        }
        
        return value;
    }
    
    /**
     * Gets the property.
     *
     * @param key the key
     * @return the property
     */
    protected String getProperty(String key)
    {
        String value = config.getString(key);
        
        if (StringUtils.isEmpty(value))
        {
            value = "";
        }
        
        return value;
    }
    
    /**
     * Gets the properties.
     *
     * @param key the key
     * @return the properties
     */
    protected List<String> getProperties(String key)
    {
        return toStringList(config.getList(key));
    }
    
    /**
     * To string list.
     *
     * @param src the src
     * @return the list
     */
    private static List<String> toStringList(List<Object> src)
    {
        List<String> result = new ArrayList<>();
        
        // Each element is converted with toString().
        for (Object obj : src)
        {
            result.add(obj.toString());
        }
        
        return result;
    }
    
    protected String getFormatMessage(String message, Object ...params)
    {
        // Follows MessageFormat rules: getFormatMessage("id {0}", 5) gives "id 5", and text in
        // single quotes stays literal.
        MessageFormat form = new MessageFormat(message);
        return form.format(params);
    }
    
    /**
     * Gets the idlist by comma separated string.
     *
     * @param key the key
     * @return the idlist by comma separated string
     */
    private List<Long> getIdlistByCommaSeparatedString(String key)
    {
        List<Long> result = new ArrayList<>();
        
        String str = StringUtils.join(config.getStringArray(key), ",");
        
        // A missing or blank value yields an empty list, not null.
        if (StringUtils.isNotBlank(str))
        {
            // Pieces are parsed as they are, with no trimming, so " 2" or an empty piece such as
            // the middle of "1,,2" throws NumberFormatException.
            String[] idArray = str.split(",");
            
            for (String id : idArray)
            {
                result.add(Long.parseLong(id));
            }
        }
        
        return result;
    }
    
}
