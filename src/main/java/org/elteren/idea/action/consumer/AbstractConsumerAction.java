package org.elteren.idea.action.consumer;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.elteren.common.consumer.api.helper.ConsumerRequestEntityPart;
import org.elteren.idea.action.AbstractAction;
import org.elteren.service.entity.param.Index;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Base of the consumer API actions: binds the common request parameters (sort, paging, accounts,
 * security level and the entity parts to fill) and writes a result list as a JSON array.
 */
public abstract class AbstractConsumerAction extends AbstractAction {

    private static final long serialVersionUID = -3364386405328409183L;

    private static final Logger LOGGER = Logger.getLogger(AbstractConsumerAction.class);

    protected String sortField;

    protected String sortOrder;

    protected String account;

    protected String loginAccount;

    private int start;

    private int size;

    private String securityLevel;

    private String parts;

    /**
     * The parts named in the "parts" parameter, a comma-separated list of ConsumerRequestEntityPart
     * names; all parts when the parameter is absent.
     */
    public List<ConsumerRequestEntityPart> getConsumerRequestEntityParts() {
        if (parts == null) {
            return new ArrayList<ConsumerRequestEntityPart>(Arrays.asList(ConsumerRequestEntityPart.values()));
        }
        List<ConsumerRequestEntityPart> entityParts = new ArrayList<ConsumerRequestEntityPart>();
        for (String part : parts.split(",")) {
            if (StringUtils.isNotBlank(part)) {
                entityParts.add(ConsumerRequestEntityPart.valueOf(part.trim()));
            }
        }
        return entityParts;
    }

    /**
     * Writes the list to the response as a JSON array (dates as "yyyy/MM/dd HH:mm:ss"); a null
     * list is written as an empty array.
     */
    protected void outputWorkListForStream(List<?> list) {
        Gson gson = new GsonBuilder().setDateFormat("yyyy/MM/dd HH:mm:ss").create();
        String json = gson.toJson(list == null ? new ArrayList<Object>() : list);
        HttpServletResponse response = getResponse();
        response.setContentType("application/json;charset=UTF-8");
        try (Writer writer = response.getWriter()) {
            writer.write(json);
        } catch (IOException e) {
            LOGGER.error(e.getMessage(), e);
        }
    }

    public Index getIndex() {
        return new Index(start, size);
    }

    public String getSortField() {
        return sortField;
    }

    public void setSortField(String sortField) {
        this.sortField = sortField;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getSecurityLevel() {
        return securityLevel;
    }

    public void setSecurityLevel(String securityLevel) {
        this.securityLevel = securityLevel;
    }

    public void setParts(String parts) {
        this.parts = parts;
    }
}
