/*
 * The script of the idea pages. header.jsp sets systemUrl and the dictionary of texts (keys with "_" for ".").
 * The idea form: its checks, optional rows, the image upload, the city search and the tag and user completions.
 * The idea page: like, join, delete and the contact form; the admin page's forms. Every page: hiding a message of
 * the banner, the parts loaded from their data-load address (news, grant ideas) and the next pages of the lists
 * (more links). The gadgets: newer entries. The items of the edit page: a form
 * per item type (the URL one checks the address first; movies and slides are looked up; images are uploaded),
 * and the review, edit, delete and order of the listed items. Every call goes through XMLHttpRequest; an answer
 * in JSON is an error or a result, any other answer is the HTML fragment of an item, form or list. Every call
 * carries the page's language (request_locale), which a link of the header may have chosen for this page alone.
 */
(function () {
  var URL_PATTERN = /^(https?|ftp|file):\/\/[-a-zA-Z0-9+&@#\/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#\/%=~_|]$/;

  function text(key) {
    return dictionary[key.replace(/\./g, '_')] || key;
  }

  /** Sends FormData or an object of fields (or nothing) and hands on the answer: JSON parsed, else its text. */
  function send(url, body, done) {
    var xhr = new XMLHttpRequest();
    var language = document.documentElement.lang;
    if (language && url.indexOf('request_locale=') < 0) {
      url += (url.indexOf('?') < 0 ? '?' : '&') + 'request_locale=' + language;
    }
    xhr.open(body ? 'POST' : 'GET', url);
    if (body && !(body instanceof FormData)) {
      var fields = [];
      for (var name in body) {
        fields.push(encodeURIComponent(name) + '=' + encodeURIComponent(body[name]));
      }
      body = fields.join('&');
      xhr.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded; charset=UTF-8');
    }
    xhr.onload = function () {
      var json = (xhr.getResponseHeader('Content-Type') || '').indexOf('json') >= 0;
      done(json ? JSON.parse(xhr.responseText) : (xhr.status < 400 ? xhr.responseText : {}));
    };
    xhr.send(body || null);
  }

  /** The message of an error answer: the text of an HTML one, else the JSON's message or msg. */
  function errorOf(answer) {
    if (typeof answer === 'string') {
      var box = document.createElement('div');
      box.innerHTML = answer;
      return box.textContent.trim();
    }
    return (answer.json && (answer.json.message || answer.json.msg)) || text('idea.common.dialog.simple.error.title');
  }

  /** Shows the message on the line of class form-error at the top of the element; an empty one clears it. */
  function showError(element, message) {
    var line = element.querySelector('.form-error');
    if (!line) {
      line = document.createElement('p');
      line.className = 'form-error';
      element.insertBefore(line, element.firstChild);
    }
    line.textContent = message || '';
  }

  /** The name of an item type's form bean, e.g. linkIdeaItemText for "text". */
  function beanOf(type) {
    return 'linkIdeaItem' + type.charAt(0).toUpperCase() + type.substring(1);
  }

  function closest(element, selector) {
    while (element && !(element.matches && element.matches(selector))) {
      element = element.parentNode;
    }
    return element;
  }

  // ---- The idea form ----

  var DATE_PATTERN = /^(\d{4})\/(\d{1,2})\/(\d{1,2}) (\d{1,2}):(\d{2}):(\d{2})$/;

  /** Whether the value has the shape of DATE_PATTERN and names a day and time that exist. */
  function isDate(value) {
    var parts = DATE_PATTERN.exec(value);
    if (!parts) {
      return false;
    }
    var date = new Date(Date.UTC(parts[1], parts[2] - 1, parts[3], parts[4], parts[5], parts[6]));
    return [date.getUTCFullYear(), date.getUTCMonth() + 1, date.getUTCDate(), date.getUTCHours(),
        date.getUTCMinutes(), date.getUTCSeconds()].join() === parts.slice(1).map(Number).join();
  }

  /** What the dictionary says is wrong with the idea form's values, or ''. */
  function checkIdea(form) {
    function value(id) {
      return document.getElementById(id).value.trim();
    }
    function checked(name) {
      var field = form.querySelector('[name="' + name + '"]:checked');
      return field ? field.value : '';
    }
    var category = form.elements['linkIdea.categoryInfo'].value;
    if (!value('title-en') && !value('title-ja')) {
      return text('idea.label.form.validate.title');
    }
    if (value('idea-url') && !URL_PATTERN.test(value('idea-url'))) {
      return text('idea.label.form.validate.url');
    }
    if (/\|EVENT$/.test(category) && !isDate(value('event-date'))) {
      return text('idea.label.form.validate.event.date');
    }
    if (/\|GRANT$/.test(category) && !checked('linkIdea.grantOccasion')) {
      if (!isDate(value('grant-start-date'))) {
        return text('idea.label.form.validate.grant.start.date');
      }
      if (!isDate(value('grant-end-date'))) {
        return text('idea.label.form.validate.grant.end.date');
      }
    }
    if (checked('linkIdea.ideaLicense.licenseType') === '4' && value('license-description')
        && !URL_PATTERN.test(value('license-description'))) {
      return text('idea.label.form.validate.licenese.url');
    }
    return '';
  }

  /**
   * A field with data-complete ("tag": tag/tagJson.action, "user": account/userJson.action) lists what its text
   * starts; a click on one puts it in the field.
   */
  function complete(field) {
    var user = field.getAttribute('data-complete') === 'user';
    var url = user ? 'account/userJson.action?term=' : 'tag/tagJson.action?type=NORMAL&term=';
    send(systemUrl + url + encodeURIComponent(field.value), null, function (answer) {
      var found = (answer.json && (user ? answer.json.users : answer.json.tags)) || [];
      var list = field.nextSibling && field.nextSibling.className === 'completions' ? field.nextSibling
          : field.parentNode.insertBefore(document.createElement('ul'), field.nextSibling);
      list.className = 'completions';
      list.innerHTML = '';
      for (var i = 0; i < found.length && field.value; i++) {
        var entry = document.createElement('li');
        entry.setAttribute('data-value', user ? found[i].account : found[i].tagName);
        entry.textContent = user ? found[i].name + ' (' + found[i].account + ')' : found[i].displayName;
        list.appendChild(entry);
      }
    });
  }

  var ideaForm = document.getElementById('idea-form');
  if (ideaForm) {
    // The form checks its values with the dictionary's messages, not the browser's.
    ideaForm.noValidate = true;
    // Blank or unchecked optional rows are not posted, so they do not become empty tags or users.
    // A checkbox key is left enabled (an unchecked box is not posted anyway).
    ideaForm.addEventListener('submit', function (e) {
      var message = checkIdea(ideaForm);
      showError(ideaForm, message);
      if (message) {
        e.preventDefault();
        return;
      }
      var rows = ideaForm.querySelectorAll('.entry');
      for (var i = 0; i < rows.length; i++) {
        var key = rows[i].querySelector('.entry-key');
        var isCheckbox = key.type === 'checkbox';
        var off = isCheckbox ? !key.checked : key.value.trim() === '';
        var fields = rows[i].querySelectorAll('input, select');
        for (var j = 0; j < fields.length; j++) {
          if (!(isCheckbox && fields[j] === key)) {
            fields[j].disabled = off;
          }
        }
      }
    });
    // Coming back to the page (history) enables the rows again.
    window.addEventListener('pageshow', function () {
      var fields = ideaForm.querySelectorAll('[disabled]');
      for (var i = 0; i < fields.length; i++) {
        fields[i].disabled = false;
      }
    });
    // The uploaded file name goes into ideaTempImage; the update merges it into the idea image.
    document.getElementById('idea-image-form').addEventListener('submit', function (e) {
      e.preventDefault();
      send(this.action, new FormData(this), function (answer) {
        if (answer.status === 'success') {
          document.getElementById('idea-temp-image').value = answer.json.filename;
          document.getElementById('idea-image-preview').src = systemUrl + 'file/downloadTempIdeaImage.action?fileName='
              + encodeURIComponent(answer.json.filename);
        }
      });
    });
    ideaForm.addEventListener('input', function (e) {
      if (e.target.getAttribute('data-complete')) {
        complete(e.target);
      }
    });
    ideaForm.addEventListener('click', function (e) {
      var list = e.target.parentNode;
      if (list && list.className === 'completions') {
        list.previousSibling.value = e.target.getAttribute('data-value');
        list.parentNode.removeChild(list);
      }
    });
    // Cities are found by name (tag/tagJson.action, type CITY); the option value is the city id.
    document.getElementById('city-tag-search-button').addEventListener('click', function () {
      var term = document.getElementById('city-tag-search').value;
      send(systemUrl + 'tag/tagJson.action?type=CITY&term=' + encodeURIComponent(term), null, function (answer) {
        var select = document.getElementById('city-tag-new');
        var tags = (answer.json && answer.json.tags) || [];
        select.options.length = 1;
        for (var i = 0; i < tags.length; i++) {
          select.add(new Option(tags[i].displayName, tags[i].id));
        }
        if (tags.length > 0) {
          select.selectedIndex = 1;
        }
      });
    });
  }

  // ---- The idea page: like, join and delete ----

  var likeForm = document.getElementById('idea-like-form');
  if (likeForm) {
    likeForm.addEventListener('submit', function (e) {
      e.preventDefault();
      send(likeForm.action, new FormData(likeForm), function (answer) {
        if (answer.status !== 'success') {
          showError(likeForm, errorOf(answer));
          return;
        }
        var button = likeForm.querySelector('button');
        var liked = button.textContent.trim() === likeForm.getAttribute('data-like');
        button.textContent = likeForm.getAttribute(liked ? 'data-unlike' : 'data-like');
        document.getElementById('idea-popularity').textContent = answer.json.popularity;
      });
    });
  }

  var joinForm = document.getElementById('idea-join-form');
  if (joinForm) {
    joinForm.addEventListener('submit', function (e) {
      e.preventDefault();
      if (!window.confirm(text('idea.label.idea.detail.join.collaborator.dialog.message'))) {
        return;
      }
      send(joinForm.action, new FormData(joinForm), function (answer) {
        if (answer.status !== 'success') {
          showError(joinForm, errorOf(answer));
          return;
        }
        joinForm.innerHTML = '';
        showError(joinForm, joinForm.getAttribute('data-pending'));
      });
    });
  }

  var deleteLink = document.getElementById('idea-delete');
  if (deleteLink) {
    deleteLink.addEventListener('click', function (e) {
      e.preventDefault();
      if (!window.confirm(text('idea.label.msg.deleteconfirm'))) {
        return;
      }
      send(deleteLink.href, {}, function (answer) {
        if (answer.status === 'status') {
          window.location.href = deleteLink.getAttribute('data-after');
        } else {
          showError(deleteLink.parentNode, errorOf(answer));
        }
      });
    });
  }

  // The contact form (the captcha's own fields go into the ones the action reads) and the admin page's forms
  // show the answer's message, or their data-done text, at their top.
  var posted = document.querySelectorAll('#idea-contact-form, #admin form');
  for (var q = 0; q < posted.length; q++) {
    posted[q].addEventListener('submit', function (e) {
      var form = e.currentTarget;
      e.preventDefault();
      if (form.elements.recaptcha_challenge_field) {
        form.elements['captcha.challenge'].value = form.elements.recaptcha_challenge_field.value;
        form.elements['captcha.response'].value = form.elements.recaptcha_response_field.value;
      }
      send(form.action, new FormData(form), function (answer) {
        showError(form, answer.status === 'success' ? form.getAttribute('data-done') : errorOf(answer));
      });
    });
  }

  // ---- Every page: the banner's messages, the parts loaded from their address and the next pages of lists ----

  var banner = document.getElementById('header');
  if (banner) {
    banner.addEventListener('click', function (e) {
      var message = closest(e.target, '.user-message');
      if (message && e.target.className === 'user-message-hide') {
        send(systemUrl + 'account/hideUserMessage.action', {userId: banner.getAttribute('data-user-id'),
            codes: message.getAttribute('data-code')}, function (answer) {
          if (answer.status === 'success') {
            message.parentNode.removeChild(message);
          }
        });
      }
    });
  }

  /** Puts the fragment at the address in place of the element; a more link in it brings the next page. */
  function load(element, url) {
    send(url, null, function (html) {
      if (typeof html === 'string') {
        var box = document.createElement('div');
        box.innerHTML = html;
        while (box.firstChild) {
          element.parentNode.insertBefore(box.firstChild, element);
        }
      }
      element.parentNode.removeChild(element);
    });
  }

  /** The address with its page parameter set to the page. */
  function atPage(url, page) {
    return url.replace(/([?&]page=)\d+/, function (all, name) {
      return name + page;
    });
  }

  /**
   * Adds the entries of the more link's page to its list (data-list), then points the link at the page after, or
   * hides it when fewer entries than a page (data-size) came.
   */
  function loadMore(link) {
    send(link.href, null, function (html) {
      if (typeof html !== 'string') {
        showError(link.parentNode, errorOf(html));
        return;
      }
      var list = document.getElementById(link.getAttribute('data-list'));
      var box = document.createElement('ul');
      box.innerHTML = html;
      var count = box.children.length;
      while (box.firstChild) {
        list.appendChild(box.firstChild);
      }
      link.href = atPage(link.href, Number(/[?&]page=(\d+)/.exec(link.href)[1]) + 1);
      link.style.display = count < Number(link.getAttribute('data-size')) ? 'none' : '';
      list.dispatchEvent(new Event('more'));
    });
  }

  var parts = document.querySelectorAll('[data-load]');
  for (var p = 0; p < parts.length; p++) {
    var part = parts[p].appendChild(document.createElement('span'));
    load(part, parts[p].getAttribute('data-load'));
  }
  document.addEventListener('click', function (e) {
    var link = closest(e.target, 'a.more');
    if (link && link.getAttribute('data-list')) {
      e.preventDefault();
      loadMore(link);
    } else if (link && closest(link, '[data-load]')) {
      e.preventDefault();
      load(link, link.href);
    }
  });

  // ---- The gadgets: newer entries (latest, latestitems) go on top, now and then and when the page gets focus ----

  var gadget = document.getElementById('gadget');
  if (gadget && gadget.getAttribute('data-latest')) {
    var idOf = function (entry) {
      return entry.getAttribute('data-id') || entry.getAttribute('data-item-id');
    };
    var numberOf = function (id) {
      return Number(/(\d+)\D*$/.exec(id)[1]);
    };
    // The entries with a larger id than the largest shown (an idea's is the number at the end of its formal id),
    // page by page while full pages (data-size) come; each goes on top unless it is listed already.
    var latest = function () {
      var list = gadget.querySelector('ul');
      var newest = '0';
      for (var i = 0; i < list.children.length; i++) {
        var id = idOf(list.children[i]);
        if (id && numberOf(id) > numberOf(newest)) {
          newest = id;
        }
      }
      var found = document.createElement('ul');
      var next = function (page) {
        send(gadget.getAttribute('data-latest') + encodeURIComponent(newest) + '&page=' + page, null, function (html) {
          var box = document.createElement('ul');
          box.innerHTML = typeof html === 'string' ? html : '';
          var count = box.children.length;
          while (box.firstChild) {
            found.appendChild(box.firstChild);
          }
          if (count >= Number(gadget.getAttribute('data-size'))) {
            next(page + 1);
            return;
          }
          while (found.lastElementChild) {
            var entry = found.removeChild(found.lastElementChild);
            if (!list.querySelector('[data-id="' + idOf(entry) + '"], [data-item-id="' + idOf(entry) + '"]')) {
              list.insertBefore(entry, list.firstChild);
            }
          }
        });
      };
      next(1);
    };
    window.setInterval(latest, 60000);
    window.addEventListener('focus', latest);
  }

  // ---- The items of the edit page ----

  var section = document.getElementById('idea-items-section');
  var adding = document.getElementById('item-add');
  if (!section || !adding) {
    return;
  }
  var ideaId = section.getAttribute('data-idea-id');

  /** Lists the first page of items again, with the move buttons for a member; the more link offers the second. */
  function reloadItems() {
    send(systemUrl + 'idea/ideaitemsmore.action?mode=edit&page=1&ideaId=' + ideaId, null, function (html) {
      document.getElementById('idea-items').innerHTML = html;
      addMoveButtons();
      var more = document.getElementById('more-items');
      if (more) {
        more.href = atPage(more.href, 2);
        more.style.display = '';
      }
    });
  }

  /** Gives each listed item its move buttons, anew after More added some. */
  function addMoveButtons() {
    if (section.getAttribute('data-sortable') !== 'true') {
      return;
    }
    var buttons = section.querySelectorAll('#idea-items .item-move-up, #idea-items .item-move-down');
    for (var b = 0; b < buttons.length; b++) {
      buttons[b].parentNode.removeChild(buttons[b]);
    }
    var items = section.querySelectorAll('#idea-items > .idea-item');
    for (var i = 0; i < items.length; i++) {
      if (i > 0) {
        addMoveButton(items[i], items[i - 1], 'item-move-up', section.getAttribute('data-move-up'));
      }
      if (i < items.length - 1) {
        addMoveButton(items[i], items[i + 1], 'item-move-down', section.getAttribute('data-move-down'));
      }
    }
  }

  /** A button that moves the item to the place of the other one (ideaitemsort). */
  function addMoveButton(item, other, className, label) {
    var button = document.createElement('button');
    button.type = 'button';
    button.className = className;
    button.textContent = label;
    button.addEventListener('click', function () {
      send(systemUrl + 'idea/ideaitemsort.action', {ideaId: ideaId, fromItemId: item.getAttribute('data-item-id'),
          toItemId: other.getAttribute('data-item-id')}, function (answer) {
        if (answer.status === 'success') {
          reloadItems();
        } else {
          showError(item, errorOf(answer));
        }
      });
    });
    item.appendChild(button);
  }

  /** The dictionary's text of the required or the wrong key for the address, or '' for a valid one. */
  function urlMessage(address, required, wrong) {
    return !address ? text(required) : (URL_PATTERN.test(address) ? '' : text(wrong));
  }

  /** What the dictionary says is wrong with the form's values, or ''. */
  function check(form) {
    var type = form.getAttribute('data-type');
    var bean = beanOf(type) + '.';
    function value(name) {
      var field = form.elements[name];
      return field ? field.value.trim() : '';
    }
    function url(name, required, wrong) {
      return urlMessage(value(name), required, wrong);
    }
    function required(name, key) {
      return value(name) ? '' : text(key);
    }
    var messages = 'idea.item.label.' + type + '.form.error.message.';
    switch (type) {
    case 'text':
      return required(bean + 'text', messages + 'requiredtext');
    case 'code':
      return required(bean + 'codeSegment', messages + 'coderequired');
    case 'data':
    case 'app':
    case 'idea':
      return url(bean + 'url', messages + 'requiredurl', messages + 'wrongurl');
    case 'url':
      return url(bean + 'url', messages + 'requiredurl', messages + 'wrongurl')
          || required(bean + 'title', messages + 'requiredtitle')
          || required(bean + 'extractedDescription', messages + 'requiredextdesc');
    case 'image':
      if (value('ideaItemTempImage') || (!value('ideaItemImageUrl') && value('itemId'))) {
        return '';
      }
      return url('ideaItemImageUrl', messages + 'requiredurl', 'idea.item.label.url.form.error.message.invalidimgurl');
    case 'movie':
      return url(bean + 'url', messages + 'invalidurl', messages + 'invalidurl')
          || required(bean + 'title', messages + 'emptymovietitle');
    case 'slide':
      return url(bean + 'url', messages + 'invalidurl', messages + 'invalidurl')
          || required(bean + 'title', messages + 'emptyslidetitle');
    }
    return '';
  }

  /**
   * The check buttons: a URL is classified by extractUrlContent, whose fragment sets the form's type, update action
   * and field names, and the form keeps it as checked (data-checked); then, if given, checked runs. A movie or slide
   * is looked up and fills the title, thumbnail and embed code.
   */
  function checkAddress(form, button, checked) {
    var type = form.getAttribute('data-type');
    var action = button.getAttribute('data-action');
    if (type === 'movie' || type === 'slide') {
      var bean = beanOf(type) + '.';
      var fields = {};
      fields[bean + 'url'] = form.elements[bean + 'url'].value;
      send(action, fields, function (answer) {
        if (answer.status !== 'success') {
          showError(form, errorOf(answer));
          return;
        }
        showError(form, '');
        form.elements[bean + 'title'].value = answer.json.title;
        form.elements[bean + 'thumbnailUrl'].value = answer.json.thumbnailImgUrl || answer.json.thumbnailUrl;
        if (type === 'movie') {
          form.elements[bean + 'movieType'].value = answer.json.movieType;
        } else {
          form.elements[bean + 'embedingCode'].value = answer.json.embedCode;
        }
      });
      return;
    }
    var address = (form.elements.checkUrl || form.elements['linkIdeaItemUrl.url']).value.trim();
    var message = urlMessage(address, 'idea.item.label.url.form.error.message.requiredurl',
        'idea.item.label.url.form.error.message.wrongurl');
    if (message) {
      showError(form, message);
      return;
    }
    send(action + '?ideaId=' + ideaId + '&checkUrl=' + encodeURIComponent(address), null, function (answer) {
      var fragment = document.createElement('div');
      fragment.innerHTML = typeof answer === 'string' ? answer : '';
      var extract = fragment.querySelector('.url-extract');
      if (!extract) {
        showError(form, errorOf(answer));
        return;
      }
      showError(form, '');
      var old = form.querySelector('.url-extract');
      var box = old ? old.parentNode : form.querySelector('.url-extract-result');
      if (old) {
        box.replaceChild(extract, old);
      } else {
        box.innerHTML = '';
        box.appendChild(extract);
      }
      var kind = extract.getAttribute('data-kind');
      var bean = beanOf(kind);
      form.setAttribute('data-type', kind);
      form.action = extract.getAttribute('data-action') || systemUrl + 'item/url/update.action';
      var named = form.querySelectorAll('.item-bean-idea-id, .item-bean-description');
      for (var i = 0; i < named.length; i++) {
        named[i].name = bean + (named[i].className === 'item-bean-idea-id' ? '.ideaId' : '.description');
      }
      form.setAttribute('data-checked', address);
      if (checked) {
        checked();
      }
    });
  }

  /**
   * Saves the item form: a new item is listed and mailed about, an edited one replaces its form. An address of
   * the URL form that is not the checked one is checked first.
   */
  function save(form) {
    var checkUrl = form.elements.checkUrl;
    if (checkUrl && form.getAttribute('data-checked') !== checkUrl.value.trim()) {
      checkAddress(form, form.querySelector('.item-form-check'), function () {
        save(form);
      });
      return;
    }
    var message = check(form);
    showError(form, message);
    if (message) {
      return;
    }
    var isNew = !form.elements.itemId.value;
    if (isNew) {
      form.elements.addTo.value = document.getElementById('item-add-to').value;
    }
    send(form.action, new FormData(form), function (answer) {
      if (typeof answer !== 'string' || answer.indexOf('idea-item-view') < 0) {
        showError(form, errorOf(answer));
        return;
      }
      if (isNew) {
        send(systemUrl + 'mail/notifyNewItemPost.action', {ideaId: ideaId}, function () {});
        resetForm(form);
      }
      reloadItems();
    });
  }

  /** Empties the form, its hidden upload name and its checked URL too. */
  function resetForm(form) {
    form.reset();
    if (form.elements.ideaItemTempImage) {
      form.elements.ideaItemTempImage.value = '';
    }
    var extracted = form.querySelector('.url-extract-result');
    if (extracted) {
      extracted.innerHTML = '';
      form.removeAttribute('data-checked');
      form.setAttribute('data-type', 'url');
      form.action = systemUrl + 'item/url/update.action';
    }
    var preview = form.querySelector('.item-image-preview');
    if (preview) {
      preview.parentNode.removeChild(preview);
    }
  }

  /** Review, edit and delete of a listed item, by the links of item-list.jsp. */
  function onItemLink(link, item) {
    var kind = link.className;
    if (kind === 'item-accept' || kind === 'item-reject') {
      var comment = window.prompt(section.getAttribute('data-review-comment'), '');
      if (comment === null) {
        return;
      }
      send(link.href, {comment: comment}, function (answer) {
        if (typeof answer !== 'string') {
          showError(item, errorOf(answer));
          return;
        }
        send(systemUrl + 'mail/notifyIdeaItemStatusChange.action', {ideaId: ideaId,
            ideaItemId: item.getAttribute('data-item-id')}, function () {});
        reloadItems();
      });
    } else if (kind === 'item-edit') {
      send(link.href, null, function (answer) {
        if (typeof answer !== 'string') {
          showError(item, errorOf(answer));
          return;
        }
        var box = item.querySelector('.item-edit-form') || document.createElement('div');
        box.className = 'item-edit-form';
        box.innerHTML = answer;
        item.appendChild(box);
        box.querySelector('form').noValidate = true;
      });
    } else if (kind === 'item-delete') {
      if (!window.confirm(text('idea.label.common.msg.deleteconfirmmsg'))) {
        return;
      }
      send(link.href, {}, function (answer) {
        if (answer.status === 'error') {
          showError(item, errorOf(answer));
        } else {
          item.parentNode.removeChild(item);
        }
      });
    }
  }

  section.addEventListener('submit', function (e) {
    var form = closest(e.target, '.idea-item-form');
    if (form) {
      e.preventDefault();
      save(form);
    }
  });

  section.addEventListener('click', function (e) {
    var target = e.target;
    var form = closest(target, '.idea-item-form');
    if (form && target.classList.contains('item-form-check')) {
      checkAddress(form, target);
    } else if (form && target.classList.contains('item-form-cancel')) {
      var edit = closest(form, '.item-edit-form');
      if (edit) {
        edit.parentNode.removeChild(edit);
      } else {
        resetForm(form);
      }
    } else if (target.classList.contains('item-add-tab')) {
      openTab(target.getAttribute('data-tab'));
    } else if (target.tagName === 'A' && closest(target, '.idea-item') && /^item-(accept|reject|edit|delete)$/.test(target.className)) {
      e.preventDefault();
      onItemLink(target, closest(target, '.idea-item'));
    }
  });

  // An image file goes up at once (file/uploadTempIdeaItemImage.action); the form then sends its temp name.
  section.addEventListener('change', function (e) {
    var form = closest(e.target, '.idea-item-form');
    if (!form || e.target.type !== 'file' || !form.getAttribute('data-upload-url') || !e.target.files.length) {
      return;
    }
    var upload = new FormData();
    upload.append('uploadFile', e.target.files[0]);
    send(form.getAttribute('data-upload-url'), upload, function (answer) {
      if (answer.status !== 'success') {
        showError(form, errorOf(answer));
        return;
      }
      form.elements.ideaItemTempImage.value = answer.json.filename;
      var preview = form.querySelector('.item-image-preview') || document.createElement('img');
      preview.className = 'item-image-preview';
      preview.width = 200;
      preview.src = systemUrl + 'file/downloadTempIdeaItemImage.action?fileName=' + encodeURIComponent(answer.json.filename);
      e.target.parentNode.appendChild(preview);
    });
  });

  /** Shows the add form of the tab (a type in any case) and hides the others. */
  function openTab(tab) {
    var panels = adding.querySelectorAll('.item-add-panel');
    var open = null;
    for (var i = 0; i < panels.length; i++) {
      var shown = panels[i].getAttribute('data-tab') === tab.toLowerCase();
      panels[i].style.display = shown ? '' : 'none';
      open = shown ? panels[i] : open;
    }
    return open;
  }

  // The forms check their values with the dictionary's messages, not the browser's.
  var forms = adding.querySelectorAll('form');
  for (var f = 0; f < forms.length; f++) {
    forms[f].noValidate = true;
  }

  // The tab and field values IdeaAction selects ("field$value"), e.g. a cited page's URL, which is checked.
  var panel = openTab(adding.getAttribute('data-selecting-tab') || 'text') || openTab('text');
  var values = adding.querySelectorAll('.selecting-tab-value');
  for (var i = 0; i < values.length; i++) {
    var pair = values[i].value.split('$');
    var form = panel.querySelector('form');
    if (form.elements[pair[0]] && pair[1]) {
      form.elements[pair[0]].value = pair.slice(1).join('$');
      if (pair[0] === 'checkUrl') {
        checkAddress(form, form.querySelector('.item-form-check'));
      }
    }
  }
  addMoveButtons();
  document.getElementById('idea-items').addEventListener('more', addMoveButtons);
})();
